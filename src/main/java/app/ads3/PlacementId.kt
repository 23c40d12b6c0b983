package app.ads3

/**
 * The `placementId` represents a string that uniquely identifies the location within an app where
 * the ad is loaded and displayed.
 */
@JvmInline
value class PlacementId(val value: String) {
    /**
     * Returns the bare id, so string templates can use a PlacementId directly as the id.
     */
    override fun toString() = value
}
