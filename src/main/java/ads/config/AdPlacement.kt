/*
 * Contract for a placement with an integer weight, an optional PromotionBadge kind and a label.
 */
package ads.config

interface AdPlacement {
    fun weight(): Int

    fun kind(): PromotionBadge?

    fun label(): String
}
