package app.compat;

/** A reply input offered with a notification action. */
public final class NotificationRemoteInput {
}
