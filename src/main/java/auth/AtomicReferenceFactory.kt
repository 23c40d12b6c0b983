/*
 * Acts as a function that returns a new, empty AtomicReference on every call.
 */
package auth

import java.util.concurrent.atomic.AtomicReference

object AtomicReferenceFactory : () -> AtomicReference<Any?> {
    override fun invoke(): AtomicReference<Any?> = AtomicReference()
}
