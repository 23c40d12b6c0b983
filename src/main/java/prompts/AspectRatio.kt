package prompts

import image.generation.model.DomainAspectRatio

/**
 * The ratios offered in the prompt editor, each naming the domain ratio it stands for.
 */
enum class AspectRatio(val label: String, val domainModel: DomainAspectRatio) {
    PORTRAIT("9:16", DomainAspectRatio.PORTRAIT),
    VERTICAL("3:4", DomainAspectRatio.VERTICAL),
    SQUARE("1:1", DomainAspectRatio.SQUARE),
    HORIZONTAL("4:3", DomainAspectRatio.HORIZONTAL),
    LANDSCAPE("16:9", DomainAspectRatio.LANDSCAPE);

    val ratio: DomainAspectRatio get() = domainModel

    val value: String get() = domainModel.value

    companion object AspectRatioDefault {
        fun defaultRatio(): AspectRatio = PORTRAIT
    }
}
