package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** The screen on top: the last one resumed and not yet destroyed. The Application starts it. */
public class TopActivityHolder implements Application.ActivityLifecycleCallbacks {
    private static final TopActivityHolder HOLDER = new TopActivityHolder();
    private Activity topActivity;

    public static TopActivityHolder getTopActivityHolder() {
        return HOLDER;
    }

    /** Starts following the screens of the app that has just started. */
    public void init(Application application) {
        // Cleared so that no screen from before this registration is reported.
        topActivity = null;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pauses are ignored, so a paused screen stays top until another one resumes.
        topActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked screen clears it, so a background screen being destroyed leaves the top
        // one. After that it is null until the next resume.
        if (topActivity == activity) topActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
