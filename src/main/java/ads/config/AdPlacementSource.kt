/*
 * Contract for any source that supplies a list of AdPlacement values.
 */
package ads.config

interface AdPlacementSource {
    fun placements(): List<AdPlacement>
}
