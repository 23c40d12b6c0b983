/*
 * Sealed error state with a single generic-error variant for exhaustive handling.
 */
package account.state

sealed interface ErrorState {
    data object ShowGenericError : ErrorState
}
