/*
 * Holds drawn and undone strokes as two stacks, so SketchState can take and restore snapshots of
 * its history.
 */
package imagecreator.colorpicker

import java.util.Stack

data class SketchPaths(
    val drawPaths: Stack<SketchPath> = Stack(),
    val redoPaths: Stack<SketchPath> = Stack(),
)
