/*
 * Each instance holds a target object and a kind number. Every callback method casts target, and
 * often its argument, to the type its branch needs before acting. Methods that serve several kinds
 * (apply, then, execute, b, onImpression) choose a branch by kind, and their last branch takes
 * every kind they do not list. onGenerated, onSuccess, onFailure and create ignore kind. The
 * branches cover sending a gzip-compressed JSON POST, grouping cursor rows into a map, encoding an
 * event to bytes, deriving a contrast color, finishing tasks and forwarding impressions. A kind
 * paired with a target of the wrong type throws ClassCastException at the first cast.
 */
package callbacks

import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.arch.core.util.Function
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.palette.graphics.Palette
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.encoders.EncodingException
import com.vungle.ads.BannerView
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.ImpressionTracker
import com.vungle.ads.internal.platform.AndroidPlatform
import imagecolors.PaletteViewModel
import logging.Logger
import net.solbeno.glaad.features.image.background.usecase.TaskContinuations
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.math.roundToInt
import w1.h0_2
import b1.m_2
import com.applovin.impl.ql

// One callback type for many listeners; [kind] selects the behaviour of each callback.
class CallbackAdapter(
    val target: Any,
    val kind: Int
) : Function<Any?, Any?>,
    c1.a_2.a_3<Any?>,
    m_2.a_2<Any?, Any?>,
    o2.a_2.a_3<Any?>,
    Continuation<Any?, Any?>,
    r0.g_2<Any?, Any?>,
    ImpressionTracker.ImpressionListener,
    OnSuccessListener<Any?>,
    OnFailureListener,
    Palette.PaletteAsyncListener,
    EventListener.Factory {

    /**
     * Kind 1 delegates, kind 2 performs the HTTP exchange and returns its result, kind 9 fills
     * target's map and returns null, and any other kind returns the encoded event as UTF-8 bytes.
     */
    override fun apply(t: Any?): Any? {
        return when (kind) {
            1 -> com.applovin.impl.sdk.ad.b_2.G(target as Function<Any?, Any?>, t as ql)
            2 -> {
                val backend = target as s0.b_2
                val backendRequest = t as s0.b_2.a_2
                val url = backendRequest.a
                // The isLoggable check means the message is only formatted when INFO logging is
                // enabled for this tag.
                val requestTag = "TRuntime." + "CctTransportBackend"
                if (Log.isLoggable(requestTag, Log.INFO)) {
                    Log.i(requestTag, String.format("Making request to: %s", url))
                }
                val connection = backendRequest.a.openConnection() as HttpURLConnection
                // Connecting may take at most 30 seconds; the read timeout comes from backend.g
                // instead.
                connection.connectTimeout = 30000
                connection.readTimeout = backend.g
                connection.doOutput = true
                // Redirects are not followed automatically, so a 3xx answer reaches the status
                // check below along with its Location header.
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.3.0"))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                // The API key header is sent only when the request carries a key.
                val apiKey = backendRequest.c
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }

                // Connection failures answer with 500, encoding and other I/O failures with 400
                try {
                    // The body is gzip-compressed to match the Content-Encoding header; closing
                    // the gzip stream at the end of use writes its trailer before the request is
                    // sent.
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            val writer = BufferedWriter(OutputStreamWriter(stream))
                            // The encoder is configured with the four values held by backend.a.a
                            // and writes backendRequest.b as the JSON body.
                            val encoderConfig = backend.a.a
                            val encoder = j2.e(writer, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d)
                            encoder.a(backendRequest.b)
                            encoder.c()
                            encoder.b.flush()
                        }
                    }
                } catch (ex: ConnectException) {
                    // ConnectException and UnknownHostException are subclasses of IOException, so
                    // these two handlers must stay before the IOException handler or connection
                    // failures would be reported as 400.
                    y0.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", ex)
                    return s0.b_2.b_3(500, null, 0L)
                } catch (ex: UnknownHostException) {
                    y0.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", ex)
                    return s0.b_2.b_3(500, null, 0L)
                } catch (ex: EncodingException) {
                    y0.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", ex)
                    return s0.b_2.b_3(400, null, 0L)
                } catch (ex: IOException) {
                    y0.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", ex)
                    return s0.b_2.b_3(400, null, 0L)
                }

                // Reading responseCode completes the request and blocks until the status line
                // arrives or the read timeout expires.
                val responseCode = connection.responseCode
                val statusTag = "TRuntime." + "CctTransportBackend"
                if (Log.isLoggable(statusTag, Log.INFO)) {
                    Log.i(statusTag, String.format("Status Code: %d", responseCode))
                }
                y0.a_2.a(
                    "CctTransportBackend",
                    "Content-Type: %s",
                    connection.getHeaderField("Content-Type")
                )
                y0.a_2.a(
                    "CctTransportBackend",
                    "Content-Encoding: %s",
                    connection.getHeaderField("Content-Encoding")
                )

                // For 301, 302 and 307, the Location header is parsed into a URL and returned with
                // the code, and no body is read; for example, 307 with a Location header yields
                // code 307 plus that URL.
                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    connection.getHeaderField("Location").let { s0.b_2.b_3(responseCode, URL(it), 0L) }
                } else if (responseCode != 200) {
                    // Any other non-200 status is returned as-is, with no URL and 0, without
                    // reading the body.
                    s0.b_2.b_3(responseCode, null, 0L)
                } else {
                    // Only a 200 body is read. It is unzipped only if the server labelled it gzip,
                    // then parsed by t0.v_2.a, and the parsed object's a becomes the third value
                    // of the result.
                    connection.inputStream.use { inputStream ->
                        val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                            GZIPInputStream(inputStream)
                        } else {
                            inputStream
                        }
                        stream.use {
                            val response = t0.v_2.a(BufferedReader(InputStreamReader(it)))
                            s0.b_2.b_3(responseCode, null, response.a)
                        }
                    }
                }
            }
            9 -> {
                // Column 0 is the long key, and columns 1 and 2 are the strings for each entry.
                // The cursor is read from its current position to the end and is not closed here.
                val map = target as MutableMap<Long, MutableSet<m_2.b_2>>
                val cursor = t as Cursor
                while (cursor.moveToNext()) {
                    val backendName = cursor.getString(1)
                    val priority = cursor.getString(2)
                    val id2 = cursor.getLong(0)

                    // A key's set is created the first time it appears. Rows (7, "x", "p") and (7,
                    // "y", "q") therefore both land in map[7] as two entries.
                    val set = map[id2] ?: HashSet<m_2.b_2>().also { map[id2] = it }
                    set.add(m_2.b_2(backendName, priority))
                }

                null
            }
            else -> {
                // Every kind other than 1, 2 and 9 ends here, so t must be a y2.x_2. The encoded
                // text is logged at debug level before it is returned as UTF-8 bytes.
                val encodedPayload = y2.y_2.b.a(t as y2.x_2)

                Log.d("EventGDTLogger", "Session Event: ${encodedPayload}")

                encodedPayload.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * The generating flag is cleared first, so the loading state ends even when no palette was
     * produced.
     */
    override fun onGenerated(palette: Palette?) {
        val viewModel = target as PaletteViewModel
        viewModel.isGeneratingPalette.value = false

        if (palette != null) {
            // A transparent dominant color means no usable swatch was found
            val dominantColor = Color(palette.getDominantColor(Color.Transparent.toArgb()))
                .takeIf { it != Color.Transparent }
            // The contrast color inverts each RGB channel and keeps the alpha; for example, a
            // dominant color of (200, 100, 0) at full opacity becomes (55, 155, 255) with alpha
            // 255.
            val c = if (dominantColor != null) {
                val rgb = dominantColor.toArgb()
                val r = (rgb shr 16) and 0xFF
                val g = (rgb shr  8) and 0xFF
                val b =  rgb         and 0xFF
                Color(255 - r, 255 - g, 255 - b, (dominantColor.alpha * 255).roundToInt())
            } else {
                // A palette without a usable dominant color falls back to the view model's default
                // contrast color.
                PaletteViewModel.DEFAULT_CONTRAST_COLOR
            }
            viewModel.contrastColor.update(c)
        } else {
            // A null palette is only logged, and contrastColor keeps its previous value.
            Logger.i("Failed to generate a palette")
        }
    }

    /**
     * The result is cast to AppSetIdInfo and passed with the target platform to AndroidPlatform.b.
     */
    override fun onSuccess(it: Any?) {
        AndroidPlatform.b(target as AndroidPlatform, it as AppSetIdInfo)
    }

    /**
     * Each new Call gets the listener that Util.a returns for the wrapped target listener.
     */
    override fun create(call: Call): EventListener =
        Util.a(target as EventListener, call)

    /**
     * Kind 10 stores the provider's component into target.b through set. Any other kind calls a on
     * the provided object first and only logs afterwards.
     */
    override fun b(provider: o2.b_2<Any?>) {
        when (kind) {
            10 -> {
                target as t1.b_2

                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
                }

                val nativeComponent = provider.get() as t1.a_2

                target.b.set(nativeComponent)
            }
            else -> {
                (provider.get() as x2.a_2).a()
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
                }
            }
        }
    }

    override fun onFailure(it: Exception) {
        // The failure exception is handed on to complete the target task through
        // TaskContinuations.
        TaskContinuations.completeOnFailure(target as y8.r_2<Any?>, it)
    }

    /**
     * Kind 16 forwards the impression to BannerView.a with the target banner; every other kind
     * forwards it to NativeAd.c.
     */
    override fun onImpression(view: View) {
        when (kind) {
            16 -> {
                target as BannerView
                BannerView.a(target, view)
            }
            else -> {
                NativeAd.c(target as NativeAd, view)
            }
        }
    }

    /**
     * Kind 13 counts the latch down whatever the task's outcome, so a waiting thread is released
     * on failure too. Kind 12 reports whether the enqueue succeeded as true or false. Any other
     * kind returns a registration id or throws.
     */
    override fun then(it: Task<Any?>): Any? {
        return when (kind) {
            13 -> {
                target as CountDownLatch
                target.countDown()

                null
            }
            12 -> {
                if (it.isSuccessful) {
                    val result = it.result as h0_2
                    t1.d.a.b("Crashlytics report successfully enqueued to DataTransport: ${result.c()}")

                    // The report file is deleted only after a successful enqueue; on failure it is
                    // left in place, and false is returned.
                    val file = result.b()
                    if (file.delete()) {
                        t1.d.a.b("Deleted report file: ${file.path}")
                    } else {
                        t1.d.a.d("Crashlytics could not delete report file: ${file.path}", null)
                    }

                    true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", it.exception)
                    false
                }
            }
            else -> {
                // getResult with IOException rethrows a task failure of that type directly; a task
                // that succeeded with a null Bundle is reported as SERVICE_NOT_AVAILABLE.
                val result = it.getResult(IOException::class.java) as Bundle?
                if (result == null) {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
                // "registration_id" wins over "unregistered". Without either, an "RST" error
                // becomes INSTANCE_ID_RESET, any other error text is thrown as the message, and no
                // error at all logs the whole Bundle before throwing SERVICE_NOT_AVAILABLE.
                var registrationId = result.getString("registration_id")
                if (registrationId == null) {
                    registrationId = result.getString("unregistered")
                    if (registrationId == null) {
                        val error = result.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                registrationId
            }
        }
    }

    /**
     * Kinds 3 and 5 return what the target's method returns, while kind 4 and the default run for
     * their side effects and return null.
     */
    override fun execute(): Any? {
        return when (kind) {
            3 -> (target as b1.d).g()
            4 -> {
                (target as a1.i_2).i.a()
                null
            }
            5 -> (target as b1.c_2).e()
            else -> {
                // Every item from target.b.m() is passed, together with the value 1, to
                // target.c.a, one by one in iteration order.
                val iterator = (target as a1.k_2).b.m().iterator()
                while (iterator.hasNext()) {
                    val adObject = iterator.next()
                    target.c.a(adObject, 1)
                }

                null
            }
        }
    }

}
