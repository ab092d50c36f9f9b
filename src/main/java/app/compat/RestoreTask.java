/*
 * Running it detaches the relaunch callbacks from the given application, after which their
 * activity field is no longer cleared when that activity is destroyed.
 */
package app.compat;

import android.app.Application;

/** Unregisters the relaunch callbacks once the relaunch is done. */
public final class RestoreTask implements Runnable {
    private final Application application;
    private final ActivityRecreator.LifecycleCallbacks callbacks;

    public RestoreTask(Application application, ActivityRecreator.LifecycleCallbacks callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public void run() { application.unregisterActivityLifecycleCallbacks(callbacks); }
}
