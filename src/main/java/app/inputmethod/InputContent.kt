/*
 * Wraps committed IME content behind Impl, so callers read its description, URIs and permission
 * the same way; Platform forwards each call to the framework's InputContentInfo.
 */
package app.inputmethod

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content an IME commits, read through impl. */
class InputContent(@JvmField val impl: Impl) {
    interface Impl {
        fun requestPermission()
        fun getInputContentInfo(): Any?
        fun getDescription(): ClipDescription
        fun getContentUri(): Uri
        fun getLinkUri(): Uri?
    }

    /** Impl over the platform's InputContentInfo. */
    class Platform(private val info: InputContentInfo) : Impl {
        override fun requestPermission() = info.requestPermission()
        /**
         * Returns the wrapped framework object itself, untyped, for callers that need the platform
         * type.
         */
        override fun getInputContentInfo(): Any = info
        override fun getDescription(): ClipDescription = info.description
        override fun getContentUri(): Uri = info.contentUri
        override fun getLinkUri(): Uri? = info.linkUri
    }
}
