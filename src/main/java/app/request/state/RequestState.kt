/*
 * A request is idle, asking to accept, or closed.
 */
package app.request.state

sealed interface RequestState {
    data object Idle : RequestState
    data object AskingToAccept : RequestState
    data object Closed : RequestState
}
