package app.ui.compose

class MissingLocalProvider(
    private val localName: String
) : () -> Nothing {
    /**
     * An error provider if you haven't provided the local yet.
     */
    override fun invoke(): Nothing {
        // Throws IllegalStateException naming the local, so an unprovided read fails clearly.
        error("$localName is not provided")
    }
}
