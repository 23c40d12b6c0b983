package app.validity

import kotlinx.coroutines.flow.Flow

/**
 * Flags that say whether cached content (the creation sessions) is still valid.
 */
interface ValidityFlags {
    enum class Flag { SESSIONS }

    fun validate(): Boolean

    fun isValid(): Flow<Boolean>

    fun invalidate()
}

typealias ValidityHolder = ValidityFlags
