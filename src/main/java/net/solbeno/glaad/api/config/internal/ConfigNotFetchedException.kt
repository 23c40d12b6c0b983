/*
 * Wraps the error that stopped the app config from being fetched.
 */
package net.solbeno.glaad.api.config.internal

class ConfigNotFetchedException(cause: Throwable) : RuntimeException(
    "Failed to get app config",
    cause,
)
