/*
 * Success half of Result: destructuring yields (value, null), and two Ok instances are equal when
 * their values are equal.
 */
package app.result

class Ok(val value: Any?) : Result() {
    override fun component1(): Any? = value

    override fun component2(): Nothing? = null

    override fun equals(other: Any?): Boolean = other is Ok && value == other.value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Ok($value)"
}
