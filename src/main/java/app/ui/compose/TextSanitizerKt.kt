/*
 * Cleans user text by keeping only ASCII letters, digits, period, space, hyphen and quote
 * characters, then replacing matches of the shared whitespace pattern with one space.
 */
package app.ui.compose

import core.data.whitespaceRegex
import java.util.Locale

val allowedCharsPattern = Regex("[a-zA-Z0-9. \\-'\"]")

fun filterAllowedChars(input: String): String =
    buildString {
        for (char in input) {
            if (allowedCharsPattern.matches(char.toString())) {
                append(char)
            }
        }
    }

/**
 * Trims only the start, so trailing spaces are kept.
 */
fun sanitizeAndTrim(input: String): String =
    filterAllowedChars(input)
        .replace(whitespaceRegex.value, " ")
        .trimStart()

/**
 * Example: "hello!" loses the "!" and becomes "Hello", uppercased with the root locale.
 */
fun capitalizeFirst(input: String): String =
    filterAllowedChars(input)
        .replace(whitespaceRegex.value, " ")
        .trim()
        .replaceFirstChar { char ->
            char.uppercase(Locale.ROOT)
        }

/**
 * The sanitizer the prompt input state holds: the functions above as its members.
 */
class TextSanitizerKt {
    /**
     * Each member delegates to the top-level function of the same name.
     */
    fun sanitizeAndTrim(input: String): String = app.ui.compose.sanitizeAndTrim(input)

    fun capitalizeFirst(input: String): String = app.ui.compose.capitalizeFirst(input)
}
