package app.account

import app.ads3.FormattedCount
import c9.j_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SignUpRewardFlow(
    private val upstream: j_2,
) : Flow<FormattedCount> {
    override suspend fun collect(collector: FlowCollector<FormattedCount>) {
        // Collection is lazy: upstream is collected once for each collector of this flow.
        upstream.collect(SignUpRewardMapCollector(collector))
    }
}
