package network

import kotlinx.serialization.json.Json

/** The app's one Json format, for the backend converters and stored JSON. */
val AppJson: Json = Json(builderAction = JsonConfigurer)
