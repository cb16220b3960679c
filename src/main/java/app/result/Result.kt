/*
 * Sealed base that lets callers destructure either Ok or Err as (value, error); the absent side is
 * null.
 */
package app.result

sealed class Result {
    abstract operator fun component1(): Any?

    abstract operator fun component2(): Any?
}
