/*
 * Replacement for the styled-QR library's builder DSL (the library is not served here): scopes that fill a
 * valnovan.QrOptions.Builder.
 */
package qrdsl

import qrstyle.BallShape
import qrstyle.CellShape
import qrstyle.DrawableSource
import qrstyle.DrawerColors
import qrstyle.FrameShape
import qrstyle.PixelShape
import qrstyle.StyleColor
import valnovan.QrOptions

class BackgroundScope(private val builder: QrOptions.Builder) {
    fun drawable(source: DrawableSource) {
        builder.backgroundDrawable = source
    }

    fun color(color: StyleColor) {
        builder.backgroundColor = color
    }
}

class ShapesScope(private val builder: QrOptions.Builder) {
    fun pixel(shape: PixelShape) {
        builder.pixelShape = shape
    }

    fun ball(shape: BallShape) {
        builder.ballShape = shape
    }

    fun frame(shape: FrameShape) {
        builder.frameShape = shape
    }

    fun cell(shape: CellShape) {
        builder.cellShape = shape
    }
}

open class ColorsScope(protected val builder: QrOptions.Builder) {
    fun pixel(color: StyleColor) {
        builder.pixelColor = color
    }

    fun background(color: StyleColor) {
        builder.backgroundColor = color
    }
}

class Size(val width: Int, val height: Int)

/** The colours scope of a code whose size is known, so drawers can be sized to it. */
class SizedColorsScope(builder: QrOptions.Builder) : ColorsScope(builder) {
    val size = Size(builder.width, builder.height)

    fun ball(colors: DrawerColors) {
        builder.ballDrawer = colors
    }

    fun frame(colors: DrawerColors) {
        builder.frameDrawer = colors
    }
}

class StyleDsl private constructor(private val builder: QrOptions.Builder) {
    fun background(block: (BackgroundScope) -> Unit) = block(BackgroundScope(builder))
    fun shapes(block: (ShapesScope) -> Unit) = block(ShapesScope(builder))
    fun colors(block: (ColorsScope) -> Unit) = block(SizedColorsScope(builder))

    companion object {
        fun scope(builder: QrOptions.Builder) = StyleDsl(builder)
    }
}
