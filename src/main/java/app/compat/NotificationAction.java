/*
 * Stores one notification action: an optional resource icon, a length-limited title and the
 * pending intent. The constructor fixes every other option: no remote inputs, generated replies
 * allowed, semantic action 0, no user interface shown, no authentication, and auto-cancel on.
 */
package app.compat;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public IconCompat icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final NotificationRemoteInput[] remoteInputs;
    public final boolean showsUserInterface;
    public final int semanticAction;
    public final boolean allowGeneratedReplies;
    public final boolean authenticationRequired;

    @Deprecated
    public int iconResId;

    public boolean autoCancel = true;

    public NotificationAction(int icon, String title, PendingIntent intent) {

        IconCompat iconCompat;
        // An icon id of 0 means no icon, so icon stays null and iconResId stays 0.
        if (icon == 0) {
            iconCompat = null;
        } else {

            // The icon is built from the id alone, with null Resources and an empty package name.
            iconCompat = IconCompat.createWithResource(null, "", icon);
        }

        Bundle extras = new Bundle();
        autoCancel = true;
        this.icon = iconCompat;
        if (iconCompat != null) {
            int type = iconCompat.getType();
            // A type of -1 is resolved from the underlying icon. iconResId is set only when the
            // resolved type is TYPE_RESOURCE; otherwise it stays 0.
            if (type == IconCompat.TYPE_RESOURCE) {
                iconResId = iconCompat.getResId();
            }
        }
        this.title = NotificationBuilder.limitLength(title);
        this.actionIntent = intent;
        this.extras = extras;
        this.remoteInputs = null;
        this.allowGeneratedReplies = true;
        this.semanticAction = 0;
        this.autoCancel = true;
        this.showsUserInterface = false;
        this.authenticationRequired = false;
    }
}
