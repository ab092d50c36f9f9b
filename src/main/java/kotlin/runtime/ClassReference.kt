package kotlin.runtime

class ClassReference(override val jClass: Class<*>) : ClassContainer {
    override fun equals(other: Any?) =
        other is ClassReference && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
