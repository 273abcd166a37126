package com.syrevex.gastimeprovider;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.syrevex.gastimeprovider.utils.AppMiniDB;

/**
 * Base of the order tabs: the same session data, progress dialog and language id as BaseActivity,
 * set when the fragment is attached.
 */
public class BaseFragment extends Fragment {
    protected AppMiniDB miniDB;
    protected BaseActivity.Progress progress;
    protected String languageId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        miniDB = new AppMiniDB(context);
        languageId = miniDB.getLanguageId();
        progress = new BaseActivity.Progress(context);
    }
}
