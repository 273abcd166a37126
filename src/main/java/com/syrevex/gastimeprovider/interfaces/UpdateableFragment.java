/*
 * Declares a single callback, update, which receives an int position.
 */
package com.syrevex.gastimeprovider.interfaces;

public interface UpdateableFragment {
    void update(int position);
}
