/*
 * Holds one Comparable: null from the one-argument constructor, the given Configuration from the
 * other.
 */
package app.compat;

import android.content.res.Configuration;

public final class ValueHolder {
    public final Comparable value;

    public ValueHolder(boolean ignored) { this.value = null; }
    public ValueHolder(boolean ignored, Configuration configuration) { this.value = configuration; }
}
