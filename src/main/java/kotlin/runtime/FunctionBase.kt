/*
 * Lets a function object report through arity how many parameters it takes.
 */
package kotlin.runtime

interface FunctionBase<out R> {
    val arity: Int
}
