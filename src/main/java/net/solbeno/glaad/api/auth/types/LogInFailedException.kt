/*
 * Wraps a login failure, naming the method and, when non-null, the zid.
 */
package net.solbeno.glaad.api.auth.types

class LogInFailedException(
    cause: Throwable,
    zid: String?,
    method: String,
) : RuntimeException(
    "Failed to log in with $method" + (if (zid == null) "" else " (zid = $zid)"),
    cause,
)
