package app.compat;

public final class NotificationBuilder {
    private static final int MAX_LENGTH = 5 * 1024;

    /** Cuts text to the longest a notification keeps. */
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }
}
