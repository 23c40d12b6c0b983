package image.session.ui

/**
 * Single-method interface, so a lambda can be passed where one is expected.
 */
fun interface ActionCallback {
    fun execute()
}

/** The zoom layout's state as its content sees it (a ZoomLayoutStateHolder). */
typealias ZoomLayoutState = ActionCallback
