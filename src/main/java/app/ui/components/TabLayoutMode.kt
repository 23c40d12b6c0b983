package app.ui.components

/** How a tab row lays out its tabs: scrolling at their own widths, or sharing the full width. */
enum class TabLayoutMode { SCROLLABLE, FULL_WIDTH }
