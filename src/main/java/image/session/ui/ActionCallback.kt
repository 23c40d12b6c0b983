package image.session.ui

/**
 * Single-method interface, so a lambda can be passed where one is expected.
 */
fun interface ActionCallback {
    fun execute()
}
