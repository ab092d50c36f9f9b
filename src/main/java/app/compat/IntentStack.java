/*
 * Holds an ordered list of intents together with a context. Iteration runs straight over that
 * list, and the nested interface lets an activity supply its parent intent.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

public final class IntentStack implements Iterable<Intent> {
    public final ArrayList<Intent> intents = new ArrayList<>();

    public final Context context;

    public IntentStack(Context context) {
        this.context = context;
    }

    @Deprecated
    public final Iterator<Intent> iterator() {
        return this.intents.iterator();
    }

    public interface ParentActivityIntentProvider {
        public abstract Intent getSupportParentActivityIntent();
    }
}
