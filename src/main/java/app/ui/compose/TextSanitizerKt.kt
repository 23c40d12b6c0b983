package app.ui.compose

import core.data.PathUtilsKt
import java.util.Locale

/**
 * Allows only ASCII letters, digits, period, space, hyphen, apostrophe and double quote.
 */
val allowedCharsPattern = Regex("[a-zA-Z0-9. \\-'\"]")

fun filterAllowedChars(input: String): String =
    buildString {
        for (char in input) {
            if (allowedCharsPattern.b(char.toString())) {
                append(char)
            }
        }
    }

fun sanitizeAndTrim(input: String): String =
    filterAllowedChars(input)
        .replace(PathUtilsKt.getWhitespaceRegex(), " ")
        .trimStart()

/**
 * Trims both ends and uppercases the first character using the root locale.
 */
fun capitalizeFirst(input: String): String =
    filterAllowedChars(input)
        .replace(PathUtilsKt.getWhitespaceRegex(), " ")
        .trim()
        .replaceFirstChar { char ->
            char.uppercase(Locale.ROOT)
        }
