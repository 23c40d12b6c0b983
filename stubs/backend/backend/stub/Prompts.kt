// Stand-in for the app's own backend, prompt group (ImageService's catalogue calls): styles,
// prompt suggestions and prompt completion from a small word list, onboarding images and the
// user's image preferences, feedback, and the PNG files of style and onboarding pictures.
package backend.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal object Prompts {
    private val styles = listOf("enhance" to "Enhance", "three-d" to "3D", "analog-film" to "Analog Film", "anime" to "Anime",
        "cinematic" to "Cinematic", "comic-book" to "Comic Book", "clay" to "Clay", "digit-art" to "Digital Art",
        "fantasy" to "Fantasy", "isometric" to "Isometric", "line" to "Line Art")
    private val onboarding = listOf("portrait", "landscape", "anime", "fantasy", "cyberpunk", "watercolor",
        "animals", "space", "architecture", "food", "abstract", "vintage")
    /** Suggestion words by prompt category. */
    private val words = mapOf(
        "SUBJECT" to listOf("a red fox", "an astronaut", "a dragon", "a robot", "a wizard", "a lighthouse", "a cat", "a knight"),
        "SCENE" to listOf("in a misty forest", "on a beach at sunset", "in a neon city", "on a mountain top", "under the sea", "in a desert"),
        "AESTHETICS" to listOf("watercolor", "oil painting", "cinematic lighting", "pastel colors", "highly detailed", "soft focus"),
    )
    val preferences = HashMap<String, List<String>>()
    val feedback = mutableListOf<JsonObject>()

    fun clear() {
        preferences.clear(); feedback.clear()
    }

    fun route(call: Call): Reply? {
        call.match("GET", "media/{}/{}")?.let { (kind, file) ->
            val name = file.removeSuffix(".png")
            if ((kind == "styles" && styles.none { it.first == name }) || (kind == "onboarding" && name !in onboarding) ||
                kind !in setOf("styles", "onboarding")) throw HttpFail(404)
            return Reply(200, Images.toPng(Images.solid(call.int("w", 256), call.int("h", 256), Images.colourOf(name))), "image/png")
        }
        if (call.match("GET", "v1/styles") != null) {
            Auth.principal(call)
            return Reply(JsonArray(styles.map { (id, name) ->
                json { put("id", id); put("name", name); put("thumbnailImageUrl", media(call, "styles", id)) }
            }))
        }
        if (call.match("GET", "v1/onboarding-images") != null) {
            Auth.principal(call)
            return Reply(json { putJsonArray("images") { onboarding.forEach { addJsonObject { put("id", it); put("imageUrl", media(call, "onboarding", it)) } } } })
        }
        if (call.match("POST", "v1/users/me/preferences") != null) {
            val subject = Auth.principal(call).subject
            val ids = call.json().list("onboardingImages").map { it.jsonPrimitive.content }
            if (ids.any { it !in onboarding }) throw HttpFail(400)
            preferences[subject] = ids
            return Reply(200)
        }
        if (call.match("POST", "v1/users/me/feedback") != null) {
            val subject = Auth.principal(call).subject
            val request = call.json()
            feedback += json { put("subject", subject); put("type", request.text("type")); put("userMessage", request.text("userMessage")) }
            return Reply(200)
        }
        if (call.match("GET", "v1/prompt-suggestions") != null) return Reply(suggestions(call))
        if (call.match("POST", "v1/prompt-suggestions/complete-prompt") != null) {
            Auth.principal(call)
            val prompt = call.json().list("prompt").map { it.jsonObject }
            val text = prompt.joinToString(" ") { it["word"]?.jsonPrimitive?.contentOrNull.orEmpty() }
            val present = prompt.mapNotNull { it["category"]?.jsonPrimitive?.contentOrNull }.toSet()
            // every missing main category gets one word, chosen by the prompt so that the same prompt completes the same way
            val added = listOf("SUBJECT", "SCENE", "AESTHETICS").filter { it !in present }.map { category ->
                val list = words.getValue(category)
                JsonObject(entry(category, Math.floorMod(text.hashCode(), list.size)) + ("weight" to JsonPrimitive(0)))
            }
            return Reply(json { put("prompt", JsonArray(prompt + added)) })
        }
        return null
    }

    private fun suggestions(call: Call): JsonObject {
        val subject = Auth.principal(call).subject
        val category = call.query["category"]
        if (category != null && category !in words) throw HttpFail(400)
        var list = words.filterKeys { category == null || it == category }.flatMap { (c, w) -> w.indices.map { entry(c, it) } }
        when (call.query["sortMode"]) {
            "RANDOM" -> list = list.shuffled()
            // words the user has put in their own prompts come first, most used first
            "USER_PREFERENCES" -> {
                val used = Images.images.values.filter { it.owner == subject }.flatMap { image ->
                    (image.input["prompt"] as JsonArray).map { it.jsonObject["word"]?.jsonPrimitive?.contentOrNull.orEmpty().lowercase() }
                }.groupingBy { it }.eachCount()
                list = list.sortedByDescending { used[it["word"]!!.jsonPrimitive.content.lowercase()] ?: 0 }
            }
        }
        call.query["size"]?.toIntOrNull()?.let { list = list.take(it) }
        return json { put("promptSuggestions", JsonArray(list)) }
    }

    /** A PromptSuggestion {id, word, category}. */
    private fun entry(category: String, index: Int) = json {
        put("id", "${category.lowercase()}-$index")
        put("word", words.getValue(category)[index])
        put("category", category)
    }

    private fun media(call: Call, kind: String, id: String) =
        BackendStub.baseUrl + "media/$kind/$id.png?w=${call.int("thumbWidth", 256)}&h=${call.int("thumbHeight", 256)}"
}
