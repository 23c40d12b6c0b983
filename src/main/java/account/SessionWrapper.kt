/*
 * Holds the given kotlinx Json instance; both import aliases name that same Json type.
 */
package account

import kotlinx.serialization.json.Json as DefaultJsonParser
import kotlinx.serialization.json.Json as JsonParser

class SessionWrapper(session: DefaultJsonParser) {
    val session: JsonParser = session
}
