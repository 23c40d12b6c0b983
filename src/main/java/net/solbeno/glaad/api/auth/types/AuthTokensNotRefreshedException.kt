/*
 * Wraps a token refresh failure; the message names zid only when non-null.
 */
package net.solbeno.glaad.api.auth.types

class AuthTokensNotRefreshedException(
    cause: Throwable,
    zid: String? = null,
) : RuntimeException(
    "Failed to refresh auth tokens" + (if (zid == null) "" else " (zid = $zid)"),
    cause,
)
