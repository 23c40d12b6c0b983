// Stand-in for the app's own backend, image group (ImageService's image calls and GalleryApi):
// generation, reroll, upscale, delete, add-to-session, the image and session listings, featured
// images, remix counts, and the PNG files at the image URLs. The image model is not rebuilt: an
// output is a plain PNG whose colour follows from the prompt (image-to-image tints the source,
// inpainting fills the masked area). Status is GENERATING on the first status call, then COMPLETED,
// or ERROR with an NSFW message when the prompt holds a word from [nsfwWords].
package backend.stub

import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.random.Random
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal class Image(
    val id: String, val owner: String, val sessionId: String, val input: JsonObject, val isDraft: Boolean,
    val nsfw: Boolean, val png: ByteArray, val source: ByteArray?, val mask: ByteArray?, val mode: String?,
    var statusCalls: Int = 0, val seed: Long = Random.nextLong(1, Long.MAX_VALUE),
) {
    var upscaleScale = 0
    var upscaleCalls = 0
    var upscaled: ByteArray? = null
    val status get() = if (statusCalls == 0) "GENERATING" else if (nsfw) "ERROR" else "COMPLETED"
}

internal object Images {
    val nsfwWords = setOf("nsfw", "nude", "naked", "porn", "sex", "sexy", "xxx", "gore", "explicit")
    val images = LinkedHashMap<String, Image>()
    val sessions = HashMap<String, String>() // session id to owner
    val featured = LinkedHashSet<String>()
    val remixes = HashMap<String, Int>()

    fun clear() {
        images.clear(); sessions.clear(); featured.clear(); remixes.clear()
    }

    fun route(call: Call): Reply? {
        call.match("GET", "media/images/{}")?.let { (file) ->
            val image = images[file.removeSuffix(".png").removeSuffix("-upscaled")] ?: throw HttpFail(404)
            val png = (if (file.endsWith("-upscaled.png")) image.upscaled else image.png) ?: throw HttpFail(404)
            return Reply(200, fit(png, call.query["w"]?.toIntOrNull(), call.query["h"]?.toIntOrNull()), "image/png")
        }
        if (call.match("GET", "v1/featured-ai-images") != null) {
            Auth.principal(call)
            return page(call, featured.reversed().mapNotNull { images[it] }.filter { !it.nsfw })
        }
        call.match("POST", "v1/images/{}/remixes")?.let { (id) ->
            Auth.principal(call)
            if (id !in images) throw HttpFail(404)
            remixes[id] = (remixes[id] ?: 0) + 1
            return Reply(200)
        }
        if (call.match("GET", "v1/images") != null) {
            val owner = Auth.principal(call).subject
            val session = call.query["creationSessionId"]?.also { if (sessions[it] != owner) throw HttpFail(404) }
            val upscaled = call.query["upscaled"]?.toBooleanStrictOrNull()
            return page(call, images.values.reversed().filter {
                it.owner == owner && !it.isDraft && !it.nsfw && (session == null || it.sessionId == session) &&
                    (upscaled == null || (it.upscaled != null) == upscaled)
            })
        }
        if (call.match("GET", "v1/creation-sessions") != null) {
            val owner = Auth.principal(call).subject
            val bySession = images.values.reversed().filter { it.owner == owner && !it.isDraft && !it.nsfw }
                .groupBy { it.sessionId } // newest session first, newest image first
            val w = call.int("thumbWidth", 256)
            val h = call.int("thumbHeight", 256)
            val summaries = bySession.map { (id, list) ->
                json { put("id", id); put("creationsCount", list.size); put("thumbnailImageUrl", url(list.first(), w, h)) }
            }
            return pageOf(call, summaries)
        }
        if (call.match("POST", "v1/images") != null) {
            val owner = Auth.principal(call).subject
            val parts = call.parts()
            val session = kotlinx.serialization.json.Json.parseToJsonElement(
                parts["payload"]?.second?.decodeToString() ?: throw HttpFail(400)).jsonObject.text("creationSessionId")
            if (sessions[session] != owner) throw HttpFail(404)
            val png = toPng(read(parts["file"]?.second))
            val input = json {
                put("type", "SAVED_IMAGE"); putJsonArray("prompt") {}
                listOf("negativePrompt", "ratio", "numberOfOutputs", "styleIds").forEach { put(it, JsonNull) }
            }
            val image = Image(newId(), owner, session, input, false, false, png, null, null, null, statusCalls = 1)
            images[image.id] = image
            return Reply(toJson(image))
        }
        if (call.match("POST", "v1/images/generate") != null) return Reply(generate(call))
        call.match("POST", "v1/images/{}/reroll")?.let { (id) ->
            val owner = Auth.principal(call).subject
            val old = images[id]?.takeIf { it.owner == owner } ?: throw HttpFail(404)
            if (!old.nsfw) Wallet.debit(owner, 1)
            val image = create(owner, old.sessionId, old.input, call.query["isDraft"] == "true", old.source, old.mask, old.mode)
            return Reply(json { putJsonArray("imageIds") { add(JsonPrimitive(image.id)) } })
        }
        if (call.match("POST", "v1/images/upscale") != null) {
            val owner = Auth.principal(call).subject
            val request = call.json()
            val image = images[request.text("imageId")]?.takeIf { it.owner == owner } ?: throw HttpFail(404)
            val scale = request["scale"]?.jsonPrimitive?.intOrNull ?: throw HttpFail(400)
            request["faceEnhance"]?.jsonPrimitive?.booleanOrNull ?: throw HttpFail(400)
            if (image.nsfw || scale !in 1..4) throw HttpFail(400)
            Wallet.debit(owner, 1)
            image.upscaleScale = scale
            image.upscaleCalls = 0
            image.upscaled = null
            return Reply(200)
        }
        call.match("GET", "v1/images/{}/upscale-status")?.let { (id) ->
            val owner = Auth.principal(call).subject
            val image = images[id]?.takeIf { it.owner == owner && it.upscaleScale > 0 } ?: throw HttpFail(404)
            if (image.upscaleCalls++ > 0 && image.upscaled == null) image.upscaled = upscale(image.png, image.upscaleScale)
            return Reply(json { put("status", if (image.upscaled == null) "GENERATING" else "SUCCESS") })
        }
        call.match("GET", "v1/images/{}")?.let { (id) ->
            val owner = Auth.principal(call).subject
            val image = images[id]?.takeIf { it.owner == owner } ?: throw HttpFail(404)
            val reply = toJson(image)
            image.statusCalls++
            return Reply(reply)
        }
        call.match("DELETE", "v1/images/{}")?.let { (id) ->
            val owner = Auth.principal(call).subject
            images[id]?.takeIf { it.owner == owner } ?: throw HttpFail(404)
            images.remove(id)
            featured.remove(id)
            return Reply(200)
        }
        return null
    }

    private fun generate(call: Call): JsonObject {
        val owner = Auth.principal(call).subject
        val parts = call.parts()
        val request = kotlinx.serialization.json.Json.parseToJsonElement(
            parts["payload"]?.second?.decodeToString() ?: throw HttpFail(400)).jsonObject
        val type = request.text("type")
        val outputs = request["numberOfOutputs"]?.jsonPrimitive?.intOrNull?.takeIf { it >= 1 } ?: throw HttpFail(400)
        val session = request["creationSessionId"]?.jsonPrimitive?.contentOrNull
            ?.also { if (sessions[it] != owner) throw HttpFail(404) } ?: newId().also { sessions[it] = owner }
        val source = if (type == "TEXT_TO_IMAGE") null else toPng(read(parts["file"]?.second))
        val mask = if (type == "INPAINTING") toPng(read(parts["maskFile"]?.second)) else null
        val mode = request["mode"]?.jsonPrimitive?.contentOrNull
        if (type !in setOf("TEXT_TO_IMAGE", "IMAGE_TO_IMAGE", "INPAINTING") || (type == "INPAINTING" && mode == null)) throw HttpFail(400)
        val width = request["width"]?.jsonPrimitive?.intOrNull ?: 512
        val height = request["height"]?.jsonPrimitive?.intOrNull ?: 512
        val input = json {
            put("type", type)
            put("prompt", request.list("prompt"))
            put("negativePrompt", request["negativePrompt"] as? JsonArray ?: JsonArray(emptyList()))
            put("ratio", if (type == "TEXT_TO_IMAGE") ratio(width, height) else null)
            put("numberOfOutputs", outputs)
            put("styleIds", request["styleIds"] as? JsonArray ?: JsonArray(emptyList()))
            put("width", width); put("height", height)
        }
        val nsfw = isNsfw(input)
        if (Wallet.balance(owner) < outputs) throw HttpFail(402)
        if (!nsfw) Wallet.debit(owner, outputs)
        val isDraft = request["isDraft"]?.jsonPrimitive?.boolean ?: false
        val ids = (1..outputs).map { create(owner, session, input, isDraft, source, mask, mode).id }
        return json { putJsonArray("imageIds") { ids.forEach { add(JsonPrimitive(it)) } } }
    }

    private fun create(owner: String, session: String, input: JsonObject, isDraft: Boolean,
                       source: ByteArray?, mask: ByteArray?, mode: String?): Image {
        val colour = promptColour(input)
        val png = when {
            source == null -> toPng(solid(input["width"]!!.jsonPrimitive.int, input["height"]!!.jsonPrimitive.int, colour))
            mask == null -> toPng(tint(read(source), colour))
            else -> toPng(inpaint(read(source), read(mask), if (mode == "REMOVE") null else colour))
        }
        return Image(newId(), owner, session, input, isDraft, isNsfw(input), png, source, mask, mode).also { images[it.id] = it }
    }

    /** The image as the app's PromptImage DTO reads it. */
    fun toJson(image: Image, thumbWidth: Int = 256, thumbHeight: Int = 256): JsonObject = json {
        put("id", image.id)
        put("sessionId", image.sessionId)
        put("imageUrl", url(image))
        put("thumbnailUrl", url(image, thumbWidth, thumbHeight))
        put("originalImageUrl", url(image))
        put("upscaledImageUrl", image.upscaled?.let { BackendStub.baseUrl + "media/images/${image.id}-upscaled.png" })
        putJsonObject("modelMetadata") { put("checkpoint", "backend-stub-colour") }
        put("seed", image.seed)
        put("input", JsonObject(image.input - "width" - "height"))
        put("status", image.status)
        put("errorMessage", if (image.status == "ERROR") "Image generation blocked as NSFW" else "")
    }

    private fun url(image: Image, w: Int? = null, h: Int? = null) =
        BackendStub.baseUrl + "media/images/${image.id}.png" + (if (w != null && h != null) "?w=$w&h=$h" else "")

    private fun page(call: Call, list: List<Image>): Reply {
        val w = call.int("thumbWidth", 256)
        val h = call.int("thumbHeight", 256)
        val size = call.int("size", 20)
        val index = call.int("page", 0)
        return pageOf(call, list.drop(index * size).take(size).map { toJson(it, w, h) }, list.size)
    }

    /** A model/Page: {totalResults, pageIndex, results}; [items] is the whole list unless [total] is given. */
    private fun pageOf(call: Call, items: List<JsonElement>, total: Int? = null): Reply {
        val size = call.int("size", 20)
        val index = call.int("page", 0)
        val results = if (total == null) items.drop(index * size).take(size) else items
        return Reply(json { put("totalResults", total ?: items.size); put("pageIndex", index); put("results", JsonArray(results)) })
    }

    private fun isNsfw(input: JsonObject) = words(input).any { it in nsfwWords }

    private fun words(input: JsonObject) = (input["prompt"] as JsonArray).flatMap {
        (it.jsonObject["word"]?.jsonPrimitive?.contentOrNull ?: "").lowercase().split(Regex("[^\\p{L}\\p{N}]+"))
    }.filter { it.isNotEmpty() }

    /** The same prompt words always give the same colour. */
    private fun promptColour(input: JsonObject) = colourOf(words(input).joinToString(" "))

    fun colourOf(text: String) = Color(Color.HSBtoRGB((text.hashCode().toLong() and 0xffffffffL) % 360 / 360f, 0.6f, 0.9f))

    /** The app's aspect ratio name ("1:1", "9:16", ...) nearest to w×h. */
    private fun ratio(w: Int, h: Int) = listOf("1:1", "9:16", "16:9", "3:4", "4:3").minBy {
        val (rw, rh) = it.split(':').map(String::toDouble)
        Math.abs(Math.log(w.toDouble() / h) - Math.log(rw / rh))
    }

    private fun newId() = UUID.randomUUID().toString()

    fun solid(w: Int, h: Int, colour: Color) = BufferedImage(w.coerceIn(1, 4096), h.coerceIn(1, 4096), BufferedImage.TYPE_INT_RGB)
        .apply { createGraphics().run { color = colour; fillRect(0, 0, width, height); dispose() } }

    private fun tint(source: BufferedImage, colour: Color) = BufferedImage(source.width, source.height, BufferedImage.TYPE_INT_RGB).apply {
        for (y in 0 until height) for (x in 0 until width) setRGB(x, y, mix(Color(source.getRGB(x, y)), colour).rgb)
    }

    /** Masked (light) pixels get [fill], or the average of the unmasked pixels when [fill] is null (REMOVE). */
    private fun inpaint(source: BufferedImage, mask: BufferedImage, fill: Color?): BufferedImage {
        val scaledMask = scale(mask, source.width, source.height)
        fun masked(x: Int, y: Int) = Color(scaledMask.getRGB(x, y)).let { (it.red + it.green + it.blue) / 3 > 127 }
        val kept = (0 until source.height).flatMap { y -> (0 until source.width).filter { x -> !masked(x, y) }.map { x -> Color(source.getRGB(x, y)) } }
        val colour = fill ?: if (kept.isEmpty()) Color.GRAY else
            Color(kept.sumOf { it.red } / kept.size, kept.sumOf { it.green } / kept.size, kept.sumOf { it.blue } / kept.size)
        return BufferedImage(source.width, source.height, BufferedImage.TYPE_INT_RGB).apply {
            for (y in 0 until height) for (x in 0 until width) setRGB(x, y, if (masked(x, y)) colour.rgb else source.getRGB(x, y))
        }
    }

    private fun mix(a: Color, b: Color) = Color((a.red + b.red) / 2, (a.green + b.green) / 2, (a.blue + b.blue) / 2)

    private fun upscale(png: ByteArray, factor: Int) = read(png).let { toPng(scale(it, it.width * factor, it.height * factor)) }

    /** Scaled to fit inside w×h, keeping the aspect ratio; unchanged without a size. */
    fun fit(png: ByteArray, w: Int?, h: Int?): ByteArray {
        if (w == null || h == null || w <= 0 || h <= 0) return png
        val image = read(png)
        val f = minOf(w.toDouble() / image.width, h.toDouble() / image.height)
        return toPng(scale(image, (image.width * f).toInt().coerceAtLeast(1), (image.height * f).toInt().coerceAtLeast(1)))
    }

    private fun scale(image: BufferedImage, w: Int, h: Int) = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().run {
            setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            drawImage(image, 0, 0, w, h, null)
            dispose()
        }
    }

    /** An uploaded picture; 400 when missing or not an image. */
    private fun read(bytes: ByteArray?): BufferedImage =
        bytes?.takeIf { it.isNotEmpty() }?.let { ImageIO.read(ByteArrayInputStream(it)) } ?: throw HttpFail(400)

    fun toPng(image: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
