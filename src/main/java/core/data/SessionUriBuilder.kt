package core.data

import android.net.Uri

object SessionUriBuilder {
    
    /**
     * Constructs a session URI with the given parameters.
     * Example: buildSessionUri("author" to "ABC", "name" to "XYZ")
     * Produces: image_session?author=ABC&name=XYZ
     */
    fun buildSessionUri(vararg params: Pair<String, String>): String {
        return Uri.parse("image_session").buildUpon().apply {
            // Each pair becomes one encoded query parameter in argument order; repeated keys are
            // kept, not replaced.
            params.forEach { (key, value) ->
                appendQueryParameter(key, value)
            }
        }.build().toString()
    }
}
