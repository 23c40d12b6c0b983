/*
 * Emits a single Unit into the given collector on each call, acting as a refresh signal.
 */
package app.contentpreview

import kotlinx.coroutines.flow.FlowCollector

internal class ItemsRefreshContinuation : suspend (FlowCollector<Unit>) -> Unit {

    override suspend operator fun invoke(upstreamValue: FlowCollector<Unit>) {
        upstreamValue.emit(Unit)
    }
}
