/*
 * Replacement for the styled-QR library's style types (the library is not served here): the shapes, colours and
 * drawables a QR code is drawn with. Rendering is valnovan.BitmapEncoders' work, on zxing core.
 */
package qrstyle

import android.graphics.Canvas

fun interface CanvasDrawer {
    fun draw(canvas: Canvas)
}

object Colors {
    fun argb(value: Long): Int = value.toInt()
}

sealed class StyleColor {
    object Unspecified : StyleColor()
    class Solid(val color: Int) : StyleColor()

    /** Two colours mixed along the code, the second weighted by the given ratio. */
    class Blend(val first: Int, val second: Int, val ratio: Float) : StyleColor()
}

sealed class DrawableSource {
    class Resource(val id: Int) : DrawableSource()
}

class DrawerColors private constructor(val drawer: CanvasDrawer, val width: Int, val height: Int) {
    companion object {
        fun of(drawer: CanvasDrawer, width: Int, height: Int) = DrawerColors(drawer, width, height)
    }
}

sealed class PixelShape {
    class Default : PixelShape()
}

/** A finder pattern's inner square, its corners rounded by the given share of its side. */
class BallShape private constructor(val corner: Float) {
    companion object {
        @Suppress("FunctionName")
        fun Rounded(corner: Float) = BallShape(corner)
    }
}

/** A finder pattern's outer frame, its corners rounded by the given share of its side. */
class FrameShape private constructor(val corner: Float) {
    companion object {
        @Suppress("FunctionName")
        fun Rounded(corner: Float) = FrameShape(corner)
    }
}

/** A data module, its corners rounded by the given share of its side. */
class CellShape private constructor(val corner: Float) {
    companion object {
        @Suppress("FunctionName")
        fun Rounded(corner: Float) = CellShape(corner)
    }
}
