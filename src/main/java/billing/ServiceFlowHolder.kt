/*
 * Bundles a flow of nullable DepositApi values with an AppDependencies instance, without any logic
 * of its own.
 */
package billing

import app.di.AppDependencies
import app.wallet2.DepositApi
import kotlinx.coroutines.flow.Flow

class ServiceFlowHolder(
    internal val responseFlow: Flow<DepositApi?>,
    internal val dispatchers: AppDependencies,
) {

}
