/*
 * Failure half of Result: destructuring yields (null, error), and two Err instances are equal when
 * their errors are equal.
 */
package app.result

class Err(val error: Any?) : Result() {
    override fun component1(): Nothing? = null

    override fun component2(): Any? = error

    override fun equals(other: Any?): Boolean = other is Err && error == other.error

    override fun hashCode(): Int = error?.hashCode() ?: 0

    override fun toString(): String = "Err($error)"
}
