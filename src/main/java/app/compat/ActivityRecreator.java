/*
 * Looks up ActivityThread methods and private Activity fields once, through reflection, when the
 * class loads. It also supplies a callback that follows one activity while it is relaunched. Each
 * lookup helper swallows any failure and yields null, so callers must check a handle before using
 * it. RecreateTask sets the callback's token and RestoreTask unregisters it, and handler runs work
 * on the main looper.
 */
package app.compat;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reflective handles into the framework's ActivityThread for relaunching an activity before
 * API 28; each is null when the running framework lacks it.
 */
public final class ActivityRecreator {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Must precede the method fields: static fields initialize in textual order, and method()
     * reads this one.
     */
    public static final Class<?> activityClass = find("android.app.ActivityThread");
    public static final Field tokenField = field("mToken");
    public static final Field threadField = field("mMainThread");
    /**
     * Each candidate signature resolves on its own; any signature the running framework lacks
     * stays null.
     */
    public static final Method relaunchMethod = method("requestRelaunchActivity", IBinder.class, List.class,
            List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);
    public static final Method relaunchMethodLegacy = method("performStopActivity", IBinder.class, boolean.class);
    public static final Method relaunchMethod28 = method("performStopActivity", IBinder.class, boolean.class, String.class);

    private static Class<?> find(String name) {
        try { return Class.forName(name); } catch (Throwable t) { return null; }
    }

    private static Field field(String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) { return null; }
    }

    private static Method method(String name, Class<?>... types) {
        try {
            // With activityClass null this throws NullPointerException, which the catch turns into
            // null.
            Method m = activityClass.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) { return null; }
    }

    /** Watches one activity during its relaunch; token is the one being relaunched. */
    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public Activity activity;
        public Object token;

        public LifecycleCallbacks(Activity activity) { this.activity = activity; }

        /**
         * Drops the reference once the watched activity is destroyed, so it is not held past its
         * life; other activities are ignored.
         */
        @Override public void onActivityDestroyed(Activity a) { if (a == activity) activity = null; }
        @Override public void onActivityCreated(Activity a, Bundle b) {}
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    }
}
