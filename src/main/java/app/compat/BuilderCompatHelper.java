/*
 * Static one-line wrappers: one passes a flag to a notification builder, the other passes system
 * window insets to a window insets builder.
 */
package app.compat;

import android.app.Notification;
import android.graphics.Insets;
import android.view.WindowInsets;

public final class BuilderCompatHelper {
    public static void setSystemGeneratedActions(Notification.Builder paramBuilder, boolean paramBoolean) { paramBuilder.setAllowSystemGeneratedContextualActions(paramBoolean); }
    public static void applySystemInsets(WindowInsets.Builder paramBuilder, Insets paramInsets) { paramBuilder.setSystemWindowInsets(paramInsets); }
}
