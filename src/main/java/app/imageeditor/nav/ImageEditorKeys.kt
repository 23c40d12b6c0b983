package app.imageeditor.nav

// ---------------------------------------------------------------------------
// ROUTES & CONSTANTS
// ---------------------------------------------------------------------------
internal const val IMAGE_CANVAS_ROUTE = "image_canvas"
