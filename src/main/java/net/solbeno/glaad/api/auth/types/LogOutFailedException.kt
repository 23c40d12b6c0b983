/*
 * Wraps a logout failure, naming the method and, when non-null, the zid.
 */
package net.solbeno.glaad.api.auth.types

class LogOutFailedException(
    cause: Throwable,
    zid: String?,
    method: String,
) : RuntimeException(
    "Failed to log out with $method" + (if (zid == null) "" else " (zid = $zid)"),
    cause,
)
