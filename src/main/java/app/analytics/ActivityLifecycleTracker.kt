/*
 * Forwards activity resume and pause to the Adjust SDK and keeps a running count of resumed
 * activities in SessionState. Pause and resume each cancel any pending scheduled future under
 * SessionState.lock before queueing new work on the shared single-threaded executor. Create queues
 * a DelayedAction on that executor, while stop queues one on EventTracker's executor.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.compat.ActivityTask
import app.tasks.DelayedAction

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        com.adjust.sdk.Adjust.onPause()

        // Decrement first, then clamp. A pause with no matching resume would leave the count at
        // -1, and the clamp resets it to 0.
        val count = SessionState.activeCount.decrementAndGet()
        if (count < 0) {
            SessionState.activeCount.set(0)
        }

        synchronized(SessionState.lock) {
            // Passing false lets an already running task finish. Clearing the field under the lock
            // means only one of the pause or resume paths cancels a given future.
            SessionState.pendingTask?.cancel(false)
            SessionState.pendingTask = null
        }

        val pauseTask = PauseTask(System.currentTimeMillis())
        SessionState.executor.execute(pauseTask)
    }

    override fun onActivityResumed(activity: Activity) {
        com.adjust.sdk.Adjust.onResume()

        SessionState.activeCount.incrementAndGet()

        synchronized(SessionState.lock) {
            SessionState.pendingTask?.cancel(false)
            SessionState.pendingTask = null
        }

        val resumeTask = ActivityTask(activity, 1)
        SessionState.executor.execute(resumeTask)
    }

    override fun onActivityStopped(activity: Activity) {
        val stopTask = DelayedAction(3)
        EventTracker.executor.execute(stopTask)
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val resolveTask = DelayedAction(1)
        SessionState.executor.execute(resolveTask)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }
}
