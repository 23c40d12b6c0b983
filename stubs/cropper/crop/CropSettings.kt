// Stand-in for the image-cropper library (not served on Maven Central): its crop settings enums.
package crop

/** Static: the image moves under a fixed crop area; Dynamic: the crop area moves over the image. */
enum class CropType { Static, Dynamic }

/** Colours of the crop overlay. */
enum class CropTheme { Light, Dark }
