// Stand-in for the image-cropper library (not served on Maven Central): its crop outline and ratio
// model, only the members the app's crop/ and crop2/ files use.
package crop.model

/** Any outline a crop area can take. */
interface CropOutline

/** An outline drawn from a shape. */
interface CropShape : CropOutline

/** What kind of outline the crop area has. */
enum class OutlineType { Rect }

/** The crop area's rectangle outline. */
class DefaultCropOutline : CropShape {
    override fun equals(other: Any?) = other is DefaultCropOutline
    override fun hashCode() = 1
}

/** Width over height of the crop area. */
data class AspectRatio(val value: Float)
