/*
 * A function from P to R that can be called like any Kotlin function.
 */
package lock

interface RequestMapper<P, R> : Function1<P, R>
