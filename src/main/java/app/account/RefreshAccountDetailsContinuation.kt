/*
 * Callable wrapper that forwards a single invocation to the use case's refresh.
 */
package app.account

import net.solbeno.glaad.data.usecase.AutoRefreshAccountDetailsUseCase

class RefreshAccountDetailsContinuation(
    private val useCase: AutoRefreshAccountDetailsUseCase,
) {

    suspend operator fun invoke() {
        useCase.refresh()
    }
}
