// Stand-in for the Open Measurement SDK's script-injection patterns (the SDK is not served), as
// app/util/AppUtils.kt injectScriptIntoHtml calls them.
package scripting

import java.util.regex.Pattern

object HtmlPatterns {
    val headPattern: Pattern = Pattern.compile("<(?i)head[^>]*>")
    val headClosePattern: Pattern = Pattern.compile("</(?i)head>")
    val scriptPattern: Pattern = Pattern.compile("<(?i)script[^>]*>")
    val bodyPattern: Pattern = Pattern.compile("<(?i)body[^>]*>")
    val htmlPattern: Pattern = Pattern.compile("<(?i)html[^>]*>")
    val bodyClosePattern: Pattern = Pattern.compile("</(?i)body>")
    val tagPattern: Pattern = Pattern.compile("<(?i)[a-z]+[^>]*>")

    /** Puts [tag] after the first match outside [excluded]; false when there is none. */
    fun insertAfter(markup: String, out: StringBuilder, pattern: Pattern, tag: String, excluded: Array<IntArray>): Boolean =
        insert(markup, out, pattern, tag, excluded, after = true)

    /** Puts [tag] before the first match outside [excluded]; false when there is none. */
    fun insertBefore(markup: String, out: StringBuilder, pattern: Pattern, tag: String, excluded: Array<IntArray>): Boolean =
        insert(markup, out, pattern, tag, excluded, after = false)

    private fun insert(markup: String, out: StringBuilder, pattern: Pattern, tag: String, excluded: Array<IntArray>, after: Boolean): Boolean {
        val matcher = pattern.matcher(markup)
        while (matcher.find()) {
            val start = matcher.start()
            if (excluded.any { start >= it[0] && start <= it[1] }) continue
            val at = if (after) matcher.end() else start
            out.append(markup, 0, at).append(tag).append(markup, at, markup.length)
            return true
        }
        return false
    }
}
