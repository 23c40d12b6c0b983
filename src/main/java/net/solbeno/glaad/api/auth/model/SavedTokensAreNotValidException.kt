/*
 * Plain Exception with no message or cause, so callers can tell it apart only by its type.
 */
package net.solbeno.glaad.api.auth.model

class SavedTokensAreNotValidException : Exception()
