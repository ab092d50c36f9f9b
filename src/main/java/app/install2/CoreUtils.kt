// DispatchedTask, DispatchedContinuation and the thread-context helpers are internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE")

package app.install2

import android.os.Bundle

import com.unity3d.ads.R

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.internal.handleUncaughtCoroutineException
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

import campaign.CampaignInfo

import tracking.CampaignTracker.CampaignListener

import java.io.Closeable

/**
 * Receives campaign callbacks and copies the campaign fields into AdOriginPromo; the companion
 * holds standalone string, resource-attribute, IO, coroutine and system-property helpers.
 */
class CoreUtils : CampaignListener {

    /**
     * A null campaignInfo or a null field is stored as an empty string, so every one of the six
     * promo fields is overwritten on each callback and no stale value survives; promoRequestMillis
     * is left untouched.
     */
    override fun onCampaign(campaignInfo: CampaignInfo?) {
        AdOriginPromo.promoSource = campaignInfo?.source ?: ""
        AdOriginPromo.promoCampaign = campaignInfo?.campaign ?: ""
        AdOriginPromo.promoAdgroup = campaignInfo?.adgroup ?: ""
        AdOriginPromo.promoCreative = campaignInfo?.creative ?: ""
        AdOriginPromo.promoCampaignId = campaignInfo?.campaignId ?: ""
        AdOriginPromo.promoAdgroupId = campaignInfo?.adgroupId ?: ""
    }

    /**
     * Extras and the string argument are ignored; only campaign fields are persisted.
     */
    override fun onExtras(bundle: Bundle?, str: String?) {
    }

    companion object {
        fun appendElement(
            builder: StringBuilder,
            element: Any?,
            transform: ((Any?) -> CharSequence)?,
        ) {
            // Branch order matters: a transform wins even for a null element; otherwise null goes
            // through the CharSequence overload, which StringBuilder writes as "null"; a Char is
            // appended as one character; anything else, e.g. 42, is appended as its toString()
            // "42".
            when {
                transform != null -> builder.append(transform(element))
                element == null -> builder.append(null as CharSequence?)
                element is CharSequence -> builder.append(element)
                element is Char -> builder.append(element)
                else -> builder.append(element.toString())
            }
        }

        /**
         * Each array mixes platform android.R attributes with attributes from the imported R
         * classes, and the position of each id is the index any lookup into these arrays must use.
         */
        val colorStateAttrs = intArrayOf(
            android.R.attr.color,
            android.R.attr.alpha,
            android.R.attr.lStar,
            R.attr.alpha,
            com.dalvilio.garrysmod.modapk.R.attr.lStar
        )

        val fontProviderAttrs = intArrayOf(
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            com.dalvilio.garrysmod.modapk.R.attr.fontProviderSystemFontFamily
        )

        val fontAttrs = intArrayOf(
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            R.attr.fontVariationSettings,
            R.attr.fontWeight,
            R.attr.ttcIndex
        )

        val gradientColorAttrs = intArrayOf(
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
        )


        val gradientColorItemAttrs = intArrayOf(
            android.R.attr.color,
            android.R.attr.offset
        )

        fun checkRadix(radix: Int) {
            // The range is inclusive: 2 and 36 pass, while 1 or 37 throws.
            if (radix !in 2..36) {
                throw IllegalArgumentException("radix $radix was not in valid range 2..36")
            }
        }

        /**
         * A null closeable is a no-op. Without a cause, an exception from close() propagates; with
         * a cause, a close failure is only attached to cause as suppressed, so the caller can
         * rethrow the original cause.
         */
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable == null) return

            if (cause == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (inner: Throwable) {
                    cause.addSuppressed(inner)
                }
            }
        }

        fun charsEqual(left: Char, right: Char, ignoreCase: Boolean): Boolean =
            if (!ignoreCase) {
                left == right
            } else {
                // Case-insensitive matching first compares uppercase forms, e.g. 'a' and 'A' both
                // give 'A'; if those differ it compares the lowercase of the uppercase forms,
                // which catches characters whose uppercase mappings differ but fold to the same
                // lowercase.
                left == right ||
                        Character.toUpperCase(left).let { upper ->
                            upper == Character.toUpperCase(right) ||
                                    Character.toLowerCase(upper) == Character.toLowerCase(Character.toUpperCase(right))
                        }
            }

        // Maps primitive classes to their boxed counterparts
        fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
            // The cast assumes the KClass is backed by a ClassBasedDeclarationContainer; any other
            // implementation throws ClassCastException.
            val type = (this as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass
            if (!type.isPrimitive) {
                return type as Class<T>
            }
            // Primitives are mapped by their Java name, e.g. Int::class gives "int" and then
            // java.lang.Integer; "void" maps to Void, and an unmatched name falls back to the
            // primitive class itself.
            val boxed = when (type.name) {
                "double" -> Double::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "void" -> Void::class.java
                "boolean" -> Boolean::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "short" -> Short::class.javaObjectType
                else -> type
            }
            return boxed as Class<T>
        }

        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            try {
                // A handler installed in the context takes the exception and ends handling.
                val handler = context[CoroutineExceptionHandler]
                if (handler != null) {
                    handler.handleException(context, exception)
                    return
                }
            } catch (e: Throwable) {
                // If the handler itself throws, its error is wrapped with the original attached as
                // suppressed, unless the handler rethrew the same object, and the result goes to
                // global uncaught handling.
                val combined = if (exception === e) e else RuntimeException("Exception while trying to handle coroutine exception", e).apply {
                    addSuppressed(exception)
                }
                handleUncaughtCoroutineException(context, combined)
                return
            }
            // With no handler in the context, the exception goes straight to global uncaught
            // handling.
            handleUncaughtCoroutineException(context, exception)
        }


        fun isBlankChar(char: Char): Boolean =
            char.isWhitespace() || Character.isSpaceChar(char)


        // Resumes the continuation with the task's result; in undispatched mode the thread context is swapped around the call
        fun <T> dispatchResume(src: DispatchedTask<T>, continuation: Continuation<T>, useMode: Boolean) {
            // The task state is read once, and the same value feeds both the exceptional and the
            // successful getter, so both describe one snapshot.
            val flags = src.takeState()

            val exception = src.getExceptionalResult(flags)
            val result: Result<T> = if (exception != null) Result.failure(exception) else Result.success(src.getSuccessfulResult<T>(flags))

            if (useMode) {
                // useMode requires a DispatchedContinuation; any other continuation throws
                // ClassCastException here.
                val dispatched = continuation as DispatchedContinuation<T>
                val delegateCont = dispatched.continuation
                val ctx = delegateCont.context
                val lastCtx = updateThreadContext(ctx, dispatched.countOrElement)
                // Undispatched-completion tracking is set up only when updateThreadContext
                // actually installed thread elements.
                val lastCoroutine = if (lastCtx !== NO_THREAD_ELEMENTS) delegateCont.updateUndispatchedCompletion(ctx, lastCtx) else null
                try {
                    dispatched.continuation.resumeWith(result)
                } finally {
                    // Restoring in finally puts back the previous thread context even if
                    // resumeWith throws; it is skipped only when a tracked coroutine reports that
                    // it will restore the context itself.
                    if (lastCoroutine == null || lastCoroutine.clearThreadContext()) {  restoreThreadContext(ctx, lastCtx) }
                }
            } else {
                // Without useMode, the continuation resumes on the current thread and the thread
                // context is not touched.
                continuation.resumeWith(result)
            }
        }


        fun parseLongProperty(name: String, default: Long, min: Long, max: Long): Long {
            val raw = try {
                // A missing property, or a SecurityException while reading it, returns default,
                // and default is not range-checked.
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            } ?: return default

            // A non-numeric value such as "abc" throws instead of falling back to default.
            val result = raw.toLongOrNull()
                ?: throw IllegalStateException("System property '$name' has unrecognized value '$raw'")

            // Bounds are inclusive, so with min 1 a value of "0" throws.
            if (result !in min..max) {
                throw IllegalStateException("System property '$name' should be in range $min..$max, but is '$result'")
            }

            return result
        }

        fun parseIntProperty(name: String, default: Int, min: Int = 1, max: Int = Int.MAX_VALUE): Int {
            // The value is checked against the widened Int bounds, so the narrowing toInt() cannot
            // overflow; by default only 1..Int.MAX_VALUE is accepted.
            return parseLongProperty(name, default.toLong(), min.toLong(), max.toLong()).toInt()
        }


    }

}
