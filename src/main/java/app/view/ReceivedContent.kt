/*
 * Takes clip and source up front, link URI and extras later, and passes each to a
 * ContentInfoCompat.Builder until build().
 */
package app.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat

/** Builders of the content handed to a view (androidx ContentInfoCompat). */
object ReceivedContent {
    abstract class Builder(clip: ClipData, source: Int) {
        private val builder = ContentInfoCompat.Builder(clip, source)
        fun setLinkUri(uri: Uri?) { builder.setLinkUri(uri) }
        fun setExtras(extras: Bundle?) { builder.setExtras(extras) }
        fun build(): ContentInfoCompat = builder.build()
    }

    /**
     * Neither subclass adds anything, so both build the same ContentInfoCompat from the same
     * input.
     */
    class Api31Builder(clip: ClipData, source: Int) : Builder(clip, source)
    class CompatBuilder(clip: ClipData, source: Int) : Builder(clip, source)
}
