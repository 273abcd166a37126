// Stand-in for the Splasher library (wail.splacher.com.splasher), which is not served here;
// written from the app's calls to it.
package wail.splacher.com.splasher.models;

/**
 * Settings a SplasherActivity subclass fills in from initSplasher. Times are in milliseconds.
 */
public class SplasherConfig {

    private int customView;
    private int animationDuration;
    private int animationLogoDuration;

    public SplasherConfig setCustomView(int layoutRes) {
        this.customView = layoutRes;
        return this;
    }

    /**
     * Accepted so the app's chained call compiles; this stand-in shows the view without a reveal
     * animation, so the value is not used.
     */
    public SplasherConfig setReveal_start(int revealStart) {
        return this;
    }

    public SplasherConfig setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
        return this;
    }

    public SplasherConfig setAnimationLogoDuration(int animationLogoDuration) {
        this.animationLogoDuration = animationLogoDuration;
        return this;
    }

    public int getCustomView() {
        return customView;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getAnimationLogoDuration() {
        return animationLogoDuration;
    }
}
