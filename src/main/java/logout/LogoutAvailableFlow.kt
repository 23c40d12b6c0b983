package logout

import kotlinx.coroutines.flow.Flow

/**
 * Whether the settings screen shows the log-out item.
 */
class LogoutAvailableFlow(upstream: Flow<Boolean>) : Flow<Boolean> by upstream
