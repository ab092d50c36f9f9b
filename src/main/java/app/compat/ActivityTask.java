/*
 * Runs one of two jobs on the given activity, chosen by mode. Mode 0 restarts the activity: on API
 * 28 and up through recreate(); on older levels through reflected ActivityRecreator handles,
 * registering lifecycle callbacks and posting RecreateTask and RestoreTask to its handler around
 * the restart. It falls back to a plain recreate() whenever that path is unavailable or throws.
 * Other modes build a SessionInfo for the current screen, keep it and a SessionEvent in the static
 * SessionState, start or renew a tracker session, then stamp and dispatch the event.
 */
package app.compat;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.Method;
import java.util.UUID;

/*
 * mode 0 recreates the activity; any other mode records the current screen and session state.
 */

public final class ActivityTask implements Runnable {

    public final Activity activity;
    /**
     * Exactly 0 takes the recreate path; every other value, negative ones included, takes the
     * session path.
     */
    public final int mode;

    public ActivityTask(Activity paramActivity, int paramMode) { this.mode = paramMode; this.activity = paramActivity; }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Recreates the activity, through the relaunch method on API 26 and 27.
                if (!this.activity.isFinishing()) {
                    boolean flag;
                    int sdkInt = Build.VERSION.SDK_INT;
                    boolean recreated = true;
                    // On API 28 and up flag stays true, so the fallback recreate() at the end does
                    // not run a second time.
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        this.activity.recreate();
                        flag = recreated;
                    }
                    else {
                        // Here recreated means "on API 26 or 27", the levels that invoke
                        // relaunchMethod; below 26 it is false and the restart is done with
                        // recreate() instead.
                        if ((sdkInt == Build.VERSION_CODES.O) || (sdkInt == Build.VERSION_CODES.O_MR1))
                            recreated = true;
                        else
                            recreated = false;

                        Method relaunchMethod = ActivityRecreator.relaunchMethod;
                        // The reflective path is skipped when its handles are missing. On API 26
                        // or 27 a null relaunchMethod gives flag false. Below 26 it is skipped
                        // only when relaunchMethodLegacy and relaunchMethod28 are both null, so
                        // API 24 with only the legacy handle set still proceeds.
                        if (((recreated) && (relaunchMethod == null)) || ((ActivityRecreator.relaunchMethodLegacy == null) && (ActivityRecreator.relaunchMethod28 == null))) {
                            flag = false;
                        } else {
                            try {
                                // If the reflected token or thread is null, flag is false and the
                                // plain recreate() at the end runs; any Throwable from the field
                                // reads or the invoke is caught the same way.
                                Object token = ActivityRecreator.tokenField.get(activity);

                                if (token != null) {
                                    Object thread = ActivityRecreator.threadField.get(activity);
                                    if (thread != null) {
                                        Application application = activity.getApplication();
                                        app.compat.ActivityRecreator.LifecycleCallbacks callbacks = new app.compat.ActivityRecreator.LifecycleCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler handler = ActivityRecreator.handler;
                                        // RecreateTask is queued before the restart call and
                                        // RestoreTask after it, so on this handler RecreateTask
                                        // runs first.
                                        handler.post(new RecreateTask(callbacks, token));
                                        if ((sdkInt == Build.VERSION_CODES.O) || (sdkInt == Build.VERSION_CODES.O_MR1))
                                            recreated = true;
                                        else
                                            recreated = false;

                                        try {
                                            if(recreated) relaunchMethod.invoke(thread, new Object[]{token, null, null, 0, false, null, null, false, false});
                                            else activity.recreate();
                                        } finally {
                                            // Because RestoreTask is posted in finally, it is
                                            // queued even when the relaunch throws; the catch
                                            // below then sets flag false, so recreate() also runs.
                                            handler.post(new RestoreTask(application, callbacks));
                                        }

                                        flag = true;
                                    } else flag = false;
                                } else flag = false;
                            } catch(Throwable t) { flag = false; }
                        }
                    }

                    if(!flag) { this.activity.recreate(); }
                }
                break;
            }
            // Records the current screen and starts or renews the session.
            default: {

                app.analytics.SessionInfo sessionListener;
                String screenClass = this.activity.getClass().getSimpleName();
                CharSequence screenTitle = this.activity.getTitle();
                Uri intentUri = this.activity.getIntent().getData();

                // The first run builds a SessionInfo with no previous UUID or classes. Later runs
                // carry uuid, previousClass and previousClassAndroid from the stored SessionInfo
                // into a fresh one, which replaces it.
                if (app.analytics.SessionState.sessionListener == null) {
                    // first session
                    sessionListener = new app.analytics.SessionInfo(screenClass, screenTitle != null ? screenTitle.toString() : null,
                            intentUri != null ? intentUri.toString() : null, null, null, null, 241);
                    app.analytics.SessionState.sessionListener = sessionListener;
                } else {
                    sessionListener = app.analytics.SessionState.sessionListener;
                    UUID prevUUID = sessionListener != null ? sessionListener.uuid : null;
                    sessionListener = app.analytics.SessionState.sessionListener;
                    String prevClass = sessionListener != null ? sessionListener.previousClass : null;
                    sessionListener = app.analytics.SessionState.sessionListener;
                    String prevClassAndroid = sessionListener != null ? sessionListener.previousClassAndroid : null;

                    sessionListener = new app.analytics.SessionInfo(screenClass, screenTitle != null ? screenTitle.toString() : null,
                            intentUri != null ? intentUri.toString() : null, prevUUID, prevClass, prevClassAndroid, 17);
                    app.analytics.SessionState.sessionListener = sessionListener;

                }

                long now = System.currentTimeMillis();
                app.analytics.SessionEvent sessionSink;
                // With no SessionEvent yet, one is created and a session is started at once with
                // it and the SessionInfo set above; no end is sent first.
                if (app.analytics.SessionState.sessionSink == null) {
                    // first session
                    app.analytics.SessionState.sessionSink = new app.analytics.SessionEvent(false, 7);
                    sessionSink = app.analytics.SessionState.sessionSink;


                    app.tracking.AnalyticsTracker.startSession(sessionSink != null ? sessionSink : new app.analytics.SessionEvent(false, 15),
                            app.analytics.SessionState.sessionListener != null ? app.analytics.SessionState.sessionListener : new app.analytics.SessionInfo(null, null, null, null, null, null, 255));

                } else {
                    // has a session
                    sessionSink = app.analytics.SessionState.sessionSink;
                    // Renewal needs a non-zero stored timestamp and a gap strictly over 60,000 ms.
                    // Example: timestamp 10,000 and now 75,000 give 65,000, so the old session is
                    // ended and a new SessionEvent(true, 7) is started. Now 70,000 gives exactly
                    // 60,000, and nothing changes. A stored timestamp of 0 never triggers renewal.
                    if ((sessionSink == null || sessionSink.timestamp != 0L) && (now - (sessionSink != null ? sessionSink.timestamp : 0L)) > (60 * 1000L)) {

                        // more than a minute since the last update: end the previous session
                        sessionSink = app.analytics.SessionState.sessionSink;
                        app.tracking.AnalyticsTracker.endSession(sessionSink != null ? sessionSink : new app.analytics.SessionEvent(false, 15),
                                app.analytics.SessionState.sessionListener != null ? app.analytics.SessionState.sessionListener : new app.analytics.SessionInfo(null, null, null, null, null, null, 255));
                        // start a new one
                        app.analytics.SessionState.sessionSink = new app.analytics.SessionEvent(true, 7);
                        sessionSink = app.analytics.SessionState.sessionSink;
                        app.tracking.AnalyticsTracker.startSession(sessionSink != null ? sessionSink : new app.analytics.SessionEvent(false, 15),
                                app.analytics.SessionState.sessionListener != null ? app.analytics.SessionState.sessionListener : new app.analytics.SessionInfo(null, null, null, null, null, null, 255));
                    }
                }

                // remembered for the timeout check
                sessionSink = app.analytics.SessionState.sessionSink;
                if (sessionSink != null) {
                    // The timestamp is refreshed on every run of this path, so the minute is
                    // measured from the previous screen record, not from the session start.
                    sessionSink.timestamp = now;
                }

                sessionSink = app.analytics.SessionState.sessionSink;
                if (sessionSink != null) {
                    sessionSink.dispatch();
                }

            }
        }
    }
}
