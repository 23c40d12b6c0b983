package app.ui.compose

import org.junit.Assert.assertEquals
import org.junit.Test

class TextSanitizerTest {
    private val sanitizer = TextSanitizerKt()

    @Test
    fun dropsDisallowedCharactersAndFoldsWhitespace() {
        assertEquals("a cat's \"hat\" - 2.5 ", sanitizer.sanitizeAndTrim("  a  cat's \"hat\" - 2.5 🎩 "))
        // only the listed characters stay: a tab is dropped, not turned into a space
        assertEquals("ab", sanitizer.sanitizeAndTrim("a\tb"))
        assertEquals("Red fox", sanitizer.capitalizeFirst("  red   fox!  "))
    }
}
