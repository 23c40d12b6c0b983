// Stand-in for the app's own backend, test scope only: an in-memory HTTP server on
// 127.0.0.1 serving the endpoints that the app's Retrofit interfaces call. This file holds the
// server, the routing, what a test can set or read back, remote config, events and device
// registration; Auth.kt, Wallet.kt, Images.kt and Prompts.kt hold the other service groups.
package backend.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** An HTTP error reply: status code and an optional JSON body. */
internal class HttpFail(val code: Int, val body: JsonElement? = null) : RuntimeException("HTTP $code")

internal class Reply(val code: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json") {
    constructor(json: JsonElement) : this(200, json.toString().toByteArray())
}

/** One request; [path] is relative to the API root, e.g. "v1/images/abc". */
internal class Call(val method: String, val path: String, val query: Map<String, String>,
                    val headers: Map<String, String>, val body: ByteArray) {
    /** The path's variable segments when method and pattern ("v1/images/{}") match, else null. */
    fun match(verb: String, pattern: String): List<String>? {
        if (verb != method) return null
        val want = pattern.trim('/').split('/')
        val have = path.trim('/').split('/')
        if (want.size != have.size) return null
        val vars = mutableListOf<String>()
        for (i in want.indices) if (want[i] == "{}") vars += have[i] else if (want[i] != have[i]) return null
        return vars
    }

    fun json(): JsonObject = Json.parseToJsonElement(body.decodeToString()).jsonObject
    fun int(name: String, default: Int) = query[name]?.toIntOrNull() ?: default

    /** The parts of a multipart/form-data body by name: (filename or null, bytes). */
    fun parts(): Map<String, Pair<String?, ByteArray>> {
        val boundary = headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw HttpFail(400)
        val delimiter = "--$boundary".toByteArray()
        val result = mutableMapOf<String, Pair<String?, ByteArray>>()
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            val headStart = start + delimiter.size + 2 // skip CRLF (or "--" at the end)
            val next = indexOf(body, delimiter, headStart)
            if (next < 0) break
            val headEnd = indexOf(body, "\r\n\r\n".toByteArray(), headStart)
            val head = body.copyOfRange(headStart, headEnd).decodeToString()
            val disposition = head.lines().first { it.lowercase().startsWith("content-disposition") }
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: throw HttpFail(400)
            val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            result[name] = fileName to body.copyOfRange(headEnd + 4, next - 2)
            start = next
        }
        return result
    }

    private fun indexOf(data: ByteArray, what: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - what.size) {
            for (j in what.indices) if (data[i + j] != what[j]) continue@outer
            return i
        }
        return -1
    }
}

object BackendStub {
    /** The app's one backend URL setting. */
    const val URL_PROPERTY = "glaad.backend.url"

    private var server: HttpServer? = null

    /** "http://127.0.0.1:port/" once started. */
    @Volatile lateinit var baseUrl: String
        private set

    /** Remote config as served (stubs/backend/config.json); a test may replace it or call [setConfig]. */
    @Volatile var config: JsonObject = JsonObject(emptyMap())

    /** Balance a new wallet starts with; null means the config's rewardsConfig.signUpReward. */
    @Volatile var startingBalance: Int? = null

    /** Lifetime of issued access tokens; a test may shorten it to see expiry and refresh. */
    @Volatile var accessTokenSeconds: Long = 3600

    /** Posted analytics events, each with the appId and buildType it came with. */
    val events: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    /** Every request served, as "METHOD path" (path relative to the API root), oldest first. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Every access token issued, oldest first. */
    val issuedTokens: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Registered push devices by zid (the devicePayload object). */
    val devices: MutableMap<String, JsonObject> = java.util.concurrent.ConcurrentHashMap()

    internal val lock = Any()

    /**
     * Starts the server once per JVM (on [port], 0 = a free one), clears all data, reloads config.json, sets the system
     * property [URL_PROPERTY] and returns the base URL.
     */
    @Synchronized
    fun start(port: Int = 0): String {
        if (server == null) {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            http.createContext("/") { exchange -> serve(exchange) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
            // the dispatcher thread takes the daemon flag of the thread that starts it: it must not keep the JVM alive
            Thread { http.start() }.apply { isDaemon = true; start(); join() }
            server = http
            baseUrl = "http://127.0.0.1:${http.address.port}/"
        }
        reset()
        System.setProperty(URL_PROPERTY, baseUrl)
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty(URL_PROPERTY)
    }

    /** Forgets every account, wallet, image, event and device; reloads config.json. */
    fun reset() = synchronized(lock) {
        config = Json.parseToJsonElement(configFile().readText()).jsonObject
        startingBalance = null
        accessTokenSeconds = 3600
        events.clear()
        requests.clear()
        issuedTokens.clear()
        devices.clear()
        Auth.clear()
        Wallet.clear()
        Images.clear()
        Prompts.clear()
    }

    /** Sets one config value by dotted path, e.g. setConfig("rewardsConfig.signUpReward", JsonPrimitive(5)). */
    fun setConfig(path: String, value: JsonElement) = synchronized(lock) {
        fun put(node: JsonObject, keys: List<String>): JsonObject = JsonObject(node + (keys[0] to
            if (keys.size == 1) value else put(node[keys[0]]?.jsonObject ?: JsonObject(emptyMap()), keys.drop(1))))
        config = put(config, path.split('.'))
    }

    // --- test access to the other groups ---
    fun balance(subject: String): Int? = synchronized(lock) { Wallet.balances[subject] }
    fun setBalance(subject: String, amount: Int) = synchronized(lock) { Wallet.balances[subject] = amount }
    /** The ad network's server-to-server reward for a watched rewarded ad: credits wishCoinsAdConfig.reward. */
    fun rewardAd(subject: String) = synchronized(lock) {
        val ads = config["monetisationConfig"]!!.jsonObject["wishCoinsAdConfig"] as? JsonObject ?: error("config has no wishCoinsAdConfig")
        Wallet.balances[subject] = Wallet.balance(subject) + ads["reward"]!!.jsonPrimitive.int
    }
    /** Subjects (zid for anonymous accounts, user id for Google ones) of all accounts, oldest first. */
    fun subjects(): List<String> = synchronized(lock) { Auth.accounts.keys.toList() }
    /** Marks a Google account's email so that quick sign-up answers 403 MARKED_FOR_DELETION. */
    fun markForDeletion(email: String) = synchronized(lock) { Auth.markedForDeletion += email }
    fun markFeatured(imageId: String) = synchronized(lock) { Images.featured += imageId }
    fun remixCount(imageId: String): Int = synchronized(lock) { Images.remixes[imageId] ?: 0 }
    /** The stored images: id to its JSON as the app would get it. */
    fun images(): Map<String, JsonObject> = synchronized(lock) { Images.images.mapValues { Images.toJson(it.value) } }
    fun feedback(): List<JsonObject> = synchronized(lock) { Prompts.feedback.toList() }
    fun preferences(subject: String): List<String>? = synchronized(lock) { Prompts.preferences[subject] }

    internal fun signUpReward(): Int = config["rewardsConfig"]!!.jsonObject["signUpReward"]!!.jsonPrimitive.int

    private fun configFile(): File {
        val here = File("stubs/backend/config.json")
        if (here.exists()) return here
        // test-classes sit in <project>/target-*/test-classes
        val classes = BackendStub::class.java.protectionDomain.codeSource?.location?.toURI()?.let(::File)
        return File(classes?.parentFile?.parentFile, "stubs/backend/config.json").takeIf { it.exists() }
            ?: error("stubs/backend/config.json not found from ${File("").absolutePath}")
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val raw = exchange.requestURI.rawPath
            // the API root may sit under a prefix (e.g. /glaad/): routes start at v1, v2, v5, wishcraft or media
            val path = Regex("""/((v\d+|wishcraft|media)/.*)$""").find(raw)?.groupValues?.get(1) ?: raw.trimStart('/')
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val call = Call(exchange.requestMethod, path, query, headers, exchange.requestBody.readBytes())
            requests += "${call.method} $path"
            synchronized(lock) {
                route(call) ?: Auth.route(call) ?: Wallet.route(call) ?: Images.route(call) ?: Prompts.route(call)
                    ?: Reply(404)
            }
        } catch (fail: HttpFail) {
            Reply(fail.code, fail.body?.toString()?.toByteArray() ?: ByteArray(0))
        } catch (e: IllegalArgumentException) { // unreadable JSON (SerializationException) or a missing field
            Reply(400)
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500)
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        exchange.close()
    }

    /** Remote config (ConfigApi), events (EventsApi) and device registration (NotifiableDeviceApi). */
    private fun route(call: Call): Reply? {
        if (call.match("POST", "wishcraft/android") != null) {
            val request = call.json()
            request.text("zid")
            val common = config["commonInfo"]!!.jsonObject
            val served = common + mapOf(
                "appVersionName" to (request["appVersion"] ?: common["appVersionName"]!!),
                "country" to (request["overrideCountryCode"]?.takeUnless { it.isNull() } ?: common["country"]!!),
                "featureExperiment" to (request["overrideExperimentId"]?.takeUnless { it.isNull() } ?: common["featureExperiment"]!!),
            )
            return Reply(JsonObject(config + ("commonInfo" to JsonObject(served))))
        }
        if (call.match("POST", "v5/events") != null) {
            val appId = call.query["appId"] ?: throw HttpFail(400)
            val buildType = call.query["buildType"] ?: throw HttpFail(400)
            call.json().list("events").forEach {
                events += JsonObject(it.jsonObject + mapOf("appId" to JsonPrimitive(appId), "buildType" to JsonPrimitive(buildType)))
            }
            return Reply(200)
        }
        if (call.match("POST", "v1/device") != null) {
            Auth.principal(call)
            val device = call.json().obj("devicePayload")
            devices[device.text("zid")] = device
            return Reply(200)
        }
        if (call.match("DELETE", "v1/device") != null) {
            Auth.principal(call)
            devices.remove(call.query["zid"] ?: throw HttpFail(400)) ?: throw HttpFail(404)
            return Reply(200)
        }
        return null
    }
}

/** Runs the stand-in on its own: prints the base URL and serves until killed (optional argument: the port). */
fun main(args: Array<String>) {
    println(BackendStub.start(args.firstOrNull()?.toInt() ?: 0))
    Thread.currentThread().join()
}

internal fun JsonElement.isNull() = this is kotlinx.serialization.json.JsonNull

/** A string field that must be there (400 otherwise). */
internal fun JsonObject.text(name: String): String = this[name]?.jsonPrimitive?.contentOrNull ?: throw HttpFail(400)

internal fun JsonObject.list(name: String): JsonArray = this[name] as? JsonArray ?: throw HttpFail(400)

internal fun JsonObject.obj(name: String): JsonObject = this[name] as? JsonObject ?: throw HttpFail(400)

internal fun json(block: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) = buildJsonObject(block)
