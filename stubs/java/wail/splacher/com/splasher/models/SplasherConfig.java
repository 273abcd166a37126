// Stand-in for the Splasher library (wail.splacher.com.splasher), which is not served here;
// written from the app's calls to it.
package wail.splacher.com.splasher.models;

/**
 * Settings a SplasherActivity subclass fills in from initSplasher. Times are in milliseconds.
 */
public class SplasherConfig {

    private int customView;
    private int revealStart;
    private int animationDuration;
    private int animationLogoDuration;

    public SplasherConfig setCustomView(int layoutRes) {
        this.customView = layoutRes;
        return this;
    }

    public SplasherConfig setReveal_start(int revealStart) {
        this.revealStart = revealStart;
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

    public int getRevealStart() {
        return revealStart;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getAnimationLogoDuration() {
        return animationLogoDuration;
    }
}
