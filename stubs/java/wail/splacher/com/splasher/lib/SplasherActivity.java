// Stand-in for the Splasher library (wail.splacher.com.splasher), which is not served here;
// written from the app's calls to it.
package wail.splacher.com.splasher.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import wail.splacher.com.splasher.models.SplasherConfig;

/**
 * Splash screen base: shows the configured layout and calls onSplasherFinished once the
 * animation and logo durations have passed.
 */
public abstract class SplasherActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            onSplasherFinished();
        }
    };

    public abstract void initSplasher(SplasherConfig config);

    public abstract void onSplasherFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplasherConfig config = new SplasherConfig();
        initSplasher(config);
        if (config.getCustomView() != 0) {
            setContentView(config.getCustomView());
        }
        handler.postDelayed(finish, config.getAnimationDuration() + config.getAnimationLogoDuration());
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finish);
        super.onDestroy();
    }
}
