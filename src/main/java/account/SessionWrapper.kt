package account

import parsing.DefaultJsonParser
import parsing.JsonParser

class SessionWrapper(session: DefaultJsonParser) {
    val session: JsonParser = session
}
