package kotlin.runtime

/** Something backed by a Java class. */
interface ClassContainer {
    val jClass: Class<*>
}
