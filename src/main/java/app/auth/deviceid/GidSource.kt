/*
 * Supplies a stream of GID values to whoever needs the user's GID.
 */
package app.auth.deviceid

import auth.state.GidValue
import kotlinx.coroutines.flow.Flow

interface GidSource {
    fun getGidFlow(): Flow<GidValue>
}
