// Stand-in for the advanced Luban library (me.shaohui.advancedluban), which is not served here;
// written from the app's calls to it.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
