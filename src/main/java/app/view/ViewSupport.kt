package app.view

import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat

object ViewSupport {
    /** Hands content to the view's receive-content listener; returns what it left (null = consumed). */
    @JvmStatic
    fun performReceiveContent(view: View, content: ContentInfoCompat): ContentInfoCompat? =
        ViewCompat.performReceiveContent(view, content)
}
