/*
 * Wraps a failure to rebuild LoginState from stored tokens; zid appears only if non-null.
 */
package net.solbeno.glaad.api.auth.types

class SavedAuthTokensNotParsedException(
    cause: Throwable,
    zid: String?,
) : RuntimeException(
    "Failed to restore LoginState from stored tokens" + (if (zid == null) "" else " (zid = $zid)"),
    cause,
)
