/*
 * Describes a Java class for Kotlin when full reflection is not available: equality and hash
 * follow the wrapped Class, and asking for members throws an error.
 */
package kotlin.runtime

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

class ClassReference(override val jClass: Class<*>) : ClassBasedDeclarationContainer {
    override val members: Collection<KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?) =
        other is ClassReference && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
