package crop

import androidx.compose.runtime.Immutable
import crop.model.CropOutline
import crop.model.CropShape
import crop.model.OutlineType

/**
 * Properties that define the crop outline
 *
 * @property outlineType Type of outline to make (See [OutlineType] for values)
 * @param cropOutline Shape used for the crop outline
 */
@Immutable
public class CropOutlineProperty(cropOutline: CropShape) {
  /**
   * Always Rect, whatever shape is passed, so equality in practice turns on cropOutline alone.
   */
  public val outlineType: OutlineType = OutlineType.Rect
  public val cropOutline: CropOutline = cropOutline

  public override fun equals(other: Any?): Boolean =
    if (this === other)
      true
    else if (other !is CropOutlineProperty)
      false
    else if (outlineType != other.outlineType)
      false
    else cropOutline == other.cropOutline

  /**
   * Combines the same two fields equals compares, so equal instances hash alike.
   */
  public override fun hashCode(): Int =
    outlineType.hashCode().times(31).plus(cropOutline.hashCode())

  public override fun toString(): String = "CropOutlineProperty(outlineType=${
      outlineType
  }, cropOutline=${
      cropOutline
  })"
}
