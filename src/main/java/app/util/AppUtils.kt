/*
 * Gathers top-level helpers used across the app: argument and state checks that throw on bad
 * input, checks on an ad session's lifecycle and type, error logging, casts of serialization
 * coders to their JSON forms, mapping of Retrofit failures and responses to ApiResult values, and
 * small converters for capacities, components, animation values, date patterns and boxed classes.
 * Most helpers stand alone. checkStarted relies on checkNotFinished, toApiResult hands HTTP
 * failures with a response to responseToApiResult, and injectScriptIntoHtml validates its input
 * with checkNotEmpty before passing comment ranges to the HtmlPatterns insert calls.
 */
package app.util

import adsession.AdSession
import adsession.AdSessionType
import android.app.UiModeManager
import android.text.TextUtils
import android.util.Log
import androidx.compose.ui.geometry.Offset
import animation.AnimationParams
import animationstate.AnimationValues
import kotlinx.serialization.encoding.Decoder as StreamDecoder
import kotlinx.serialization.encoding.Encoder as StreamEncoder
import dagger.hilt.internal.GeneratedComponent as ComponentProvider
import dagger.hilt.internal.GeneratedComponentManager as ValueProvider
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.serialization.json.JsonDecoder as JsonStreamDecoder
import kotlinx.serialization.json.JsonEncoder as JsonStreamEncoder
import network.ApiResult
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import scripting.DebugFlags
import scripting.HtmlPatterns
import java.lang.String as MessageFormatter
import tracing.TraceFlags

fun checkNotNull(value: Any?, message: String?) {
  if (value == null) {
    throw IllegalArgumentException(message)
  }
}

fun logError(message: String?, e: Exception?) {
  if (DebugFlags.enabled) {
    TextUtils.isEmpty(message)
  }
  // The message is logged under the fixed tag whether or not the flag is set.
  Log.e("OMIDLIB", message, e)
}

fun checkNotEmpty(value: String?, message: String?) {
  if (TextUtils.isEmpty(value)) {
    throw IllegalArgumentException(message)
  }
}

fun checkStarted(adSession: AdSession) {
  // Started is checked before finished, so a session that is neither started nor still open fails
  // with the not-started message.
  if (!adSession.isStarted) {
    throw IllegalStateException("AdSession is not started")
  }
  checkNotFinished(adSession)
}

fun checkNotNullMessage(value: Any?, message: String?) {
  if (value == null) {
    throw IllegalArgumentException(message)
  }
}

fun logErrorAlt(message: String?, e: Exception?) {
  if (TraceFlags.enabled) {
    TextUtils.isEmpty(message)
  }
  Log.e("OMIDLIB", message, e)
}

fun StreamDecoder.asJsonDecoder(): JsonStreamDecoder {
  // A safe cast yields null for any non-JSON decoder, which turns into an IllegalStateException
  // naming the decoder's runtime class.
  val jsonTree = this as? JsonStreamDecoder
  if (jsonTree == null) {
    throw IllegalStateException("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ${this::class}")
  }
  return jsonTree
}

fun StreamEncoder.asJsonEncoder(): JsonStreamEncoder {
  val jsonTree = this as? JsonStreamEncoder
  if (jsonTree == null) {
    throw IllegalStateException("This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got ${this::class}")
  }
  return jsonTree
}

fun Throwable.toApiResult(
  successType: Type,
  errorConverter: Converter<ResponseBody, Any>,
): ApiResult<*, *> {
  // Only HttpException can carry a response, so it is the only case that delegates to
  // responseToApiResult; any other non-IO throwable becomes UnknownError with no response.
  return when (this) {
    is IOException -> ApiResult.NetworkError(this)

    is HttpException -> {
      val response = response()
      if (response == null) {
        ApiResult.HttpError(code = null, response = null)
      } else {
        response.responseToApiResult(
          successType = successType,
          errorConverter = errorConverter,
        )
      }
    }

    else -> ApiResult.UnknownError(this, response = null)
  }
}

fun Response<*>.responseToApiResult(
  successType: Type,
  errorConverter: Converter<ResponseBody, Any>,
): ApiResult<*, *> {
  if (!isSuccessful) {
    val body = errorBody() ?: return ApiResult.HttpError(code = null, response = this)
    return try {
      // A converter that throws is reported as UnknownError rather than HttpError, while still
      // keeping the response.
      val converted = errorConverter.convert(body)
      ApiResult.HttpError(code = converted, response = this)
    } catch (throwable: Throwable) {
      ApiResult.UnknownError(throwable = throwable, response = this)
    }
  }

  // A missing body is a success only when the empty body type was expected.
  return body()?.let { ApiResult.Success(value = it, response = this) }
    ?: if (successType == Unit::class.java) {
      ApiResult.Success(value = Unit, response = this)
    } else {
      // A successful status with a null body and a non-Unit expected type is reported as HttpError
      // with a null code.
      ApiResult.HttpError(code = null, response = this)
    }
}

var mainThread: Thread? = null
var uiModeManager: UiModeManager? = null
fun checkNotFinished(adSession: AdSession) {
  if (adSession.isFinished) {
    throw IllegalStateException("AdSession is finished")
  }
}

fun checkArgument(condition: Boolean) {
  if (!condition) {
    throw IllegalArgumentException()
  }
}

/** Ensures that the first [count] elements of [objects] are not null. */
fun checkElementsNotNull(count: Int, objects: Array<Any?>) {
  // A count of zero or less checks nothing; a count larger than the array throws
  // ArrayIndexOutOfBoundsException before any later null is seen.
  for (i in 0 until count) {
    if (objects[i] == null) {
      throw NullPointerException("at index $i")
    }
  }
}

fun clampCapacity(value: Int, min: Int): Int {
  // The upper bound is 2^30 - 1.
  if (min > 1073741823) {
    throw IllegalArgumentException(MessageFormatter.format("min (%s) must be less than or equal to max (%s)", min, 1073741823))
  }
  // The value is raised to min and then capped, so value 5 with min 10 gives 10, and value
  // 2000000000 with min 10 gives 1073741823.
  return Math.min(Math.max(value, min), 1073741823)
}

fun checkNativeImpression(adSession: AdSession) {
  // The check passes only when the session's context type is NATIVE.
  if (adSession.context.type != AdSessionType.NATIVE) {
    throw IllegalStateException("Impression event is not expected from the Native AdSession")
  }
}

fun castComponent(type: Class<*>, componentHolder: Any?): Any? {
  if (componentHolder is ComponentProvider) {
    // type.cast throws ClassCastException if the component is not an instance of type.
    return type.cast(componentHolder)
  }

  if (componentHolder is ValueProvider<*>) {
    // Recursion unwraps managers until it reaches a component, so nested managers resolve in turn.
    return castComponent(type, (componentHolder as ValueProvider<*>).generatedComponent())
  }

  throw java.lang.IllegalStateException(
    String.format(
      "Given component holder %s does not implement %s or %s",
      componentHolder!!.javaClass,
      ComponentProvider::class.java,
      ValueProvider::class.java
    ))
}

fun AnimationValues.toAnimationParams() =
  AnimationParams(
    alpha = alpha.value,
    animOffset = Offset(offsetX.value, offsetY.value),
    rotation = rotation.value,
    transformOrigin = transformOrigin,
    animInterpolator = interpolator
  )

fun getDateTimeFormat(dateStyle: Int, timeStyle: Int): java.text.SimpleDateFormat {
  val pattern = buildString {
    val datePattern = when (dateStyle) {
      // With MEDIUM date and SHORT time the pattern becomes "MMM d, yyyy h:mm a"; an unknown style
      // throws before any format is created.
      java.text.DateFormat.FULL -> "EEEE, MMMM d, yyyy"
      java.text.DateFormat.LONG -> "MMMM d, yyyy"
      java.text.DateFormat.MEDIUM -> "MMM d, yyyy"
      java.text.DateFormat.SHORT -> "M/d/yy"
      else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
    }
    append(datePattern)
    append(" ")

    val timePattern = when (timeStyle) {
      // FULL and LONG time styles share one pattern that includes the zone.
      java.text.DateFormat.FULL, java.text.DateFormat.LONG -> "h:mm:ss a z"
      java.text.DateFormat.MEDIUM -> "h:mm:ss a"
      java.text.DateFormat.SHORT -> "h:mm a"
      else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
    }
    append(timePattern)
  }

  // The locale is fixed to US, so month and day names do not follow the device locale.
  return java.text.SimpleDateFormat(pattern, java.util.Locale.US)
}

/**
 * Inserts [script] as a script tag into [html], skipping ranges inside HTML comments.
 */
fun injectScriptIntoHtml(
  script: String?,
  html: String?): String {
  val scriptTag: String = "<script type=\"text/javascript\">" + script + "</script>"
  checkNotEmpty(html, "HTML is null or empty")
  val markup: String = html!!

  // Ranges of HTML comments as [start, end] pairs; an unclosed comment runs to the end.
  val commentRanges = ArrayList<IntArray>()
  // For "<!-- a -->x" the loop records [0, 7], where 7 is the index of "-->" and not the index
  // past it, then resumes at 10 and stops when no further "<!--" is found.
  val length = markup.length
  var index = 0
  while (index < length) {
    val commentStart = markup.indexOf("<!--", index)
    if (commentStart >= 0) {
      val commentEnd = markup.indexOf("-->", commentStart)
      if (commentEnd >= 0) {
        commentRanges.add(intArrayOf(commentStart, commentEnd))
        index = commentEnd + 3
        continue
      }
      // The unclosed comment is recorded up to the string's length, and the loop ends because
      // index is set to length next.
      commentRanges.add(intArrayOf(commentStart, length))
    }
    index = length
  }
  val exclusionRanges = commentRanges.toTypedArray()

  // The extra 16 characters are only spare capacity.
  val builder = StringBuilder(scriptTag.length + markup.length + 16)
  // The anchors are tried in order and the first insert that returns true supplies the result;
  // when none succeeds, the tag is simply prepended to the markup.
  return if (HtmlPatterns.insertAfter(markup, builder, HtmlPatterns.headPattern, scriptTag, exclusionRanges)
    || HtmlPatterns.insertBefore(markup, builder, HtmlPatterns.headClosePattern, scriptTag, exclusionRanges)
    || HtmlPatterns.insertAfter(markup, builder, HtmlPatterns.scriptPattern, scriptTag, exclusionRanges)
    || HtmlPatterns.insertBefore(markup, builder, HtmlPatterns.bodyPattern, scriptTag, exclusionRanges)
    || HtmlPatterns.insertAfter(markup, builder, HtmlPatterns.htmlPattern, scriptTag, exclusionRanges)
    || HtmlPatterns.insertBefore(markup, builder, HtmlPatterns.bodyClosePattern, scriptTag, exclusionRanges)
    || HtmlPatterns.insertBefore(markup, builder, HtmlPatterns.tagPattern, scriptTag, exclusionRanges)
  ) builder.toString() else scriptTag + markup
}

fun boxedType(c: Class<*>): Class<*> {
  // Primitive classes map to their wrapper classes, for example int to Integer and the void type
  // to Void; any other class, including a wrapper already, is returned unchanged.
  return when (c) {
    Int::class.java -> Int::class.javaObjectType
    Float::class.java -> Float::class.javaObjectType
    Byte::class.java -> Byte::class.javaObjectType
    Double::class.java -> Double::class.javaObjectType
    Long::class.java -> Long::class.javaObjectType
    Char::class.java -> Char::class.javaObjectType
    Boolean::class.java -> Boolean::class.javaObjectType
    Short::class.java -> Short::class.javaObjectType
    Void.TYPE -> Void::class.java
    else -> c
  }
}
