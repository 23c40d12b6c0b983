package crop

import androidx.compose.runtime.Immutable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize
import crop.model.AspectRatio

/**
 * Properties that define the crop area
 *
 * @param cropType Type of crop area to make (See [CropType] for values)
 * @param handleSize Size for drag handles around the crop
 * @param contentScale Scaling factor of the content
 * @param cropOutlineProperty Properties of the crop outline
 * @param aspectRatio current aspect ratio to crop
 * @param overlayRatio The overlay percentage covering hidden areas
 * @param pannable Sets whether the crop can be panned
 * @param fling Sets whether the crop can fling.
 * @param rotatable Sets whether the crop can be rotated
 * @param zoomable Sets whether the crop can be zoomed
 * @param maxZoom maximum amount that image can zoom in
 * @param fixedAspectRatio Whether the crop has a fixed aspect ratio
 * @param requiredSize the required size of the crop
 * @param minDimension Minimum crop height & width
 */
@Immutable
public data class CropProperties(
  val cropType: CropType,
  val handleSize: Float,
  val contentScale: ContentScale,
  val cropOutlineProperty: CropOutlineProperty,
  val aspectRatio: AspectRatio,
  val overlayRatio: Float,
  val pannable: Boolean,
  val fling: Boolean,
  val rotatable: Boolean,
  val zoomable: Boolean,
  val maxZoom: Float,
  val fixedAspectRatio: Boolean,
  val requiredSize: IntSize?,
  val minDimension: IntSize?
)
