/*
 * A no-argument function returning T, usable wherever () -> T is expected.
 */
package lock

interface ValueSupplier<T> : Function0<T>
