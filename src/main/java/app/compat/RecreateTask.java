/*
 * A Runnable that, when run, stores its token on the shared callbacks object; a null token is
 * stored as given.
 */
package app.compat;

/** Tells the callbacks which token is being relaunched. */
public final class RecreateTask implements Runnable {
    private final ActivityRecreator.LifecycleCallbacks callbacks;
    private final Object token;

    public RecreateTask(ActivityRecreator.LifecycleCallbacks callbacks, Object token) {
        this.callbacks = callbacks;
        this.token = token;
    }

    @Override
    public void run() { callbacks.token = token; }
}
