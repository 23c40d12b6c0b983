package ui

/** Which prompt category a chip shows; each has its own surface colour. */
enum class ChipVariant { CATEGORY_SUBJECT, CATEGORY_SCENE, CATEGORY_AESTHETICS, CATEGORY_NEGATIVE }
