/*
 * Possible states of an operation, carrying purchase info when purchased and the cause when it
 * fails.
 */
package app.state

import purchase2.PurchaseInfo

sealed interface OperationState {
    data object Pending : OperationState
    data object Idle : OperationState
    data object Canceled : OperationState
    data class Purchased(val metadata: PurchaseInfo) : OperationState
    data class Error(
        val cause: Throwable,
    ) : OperationState
}
