package valnovan

import qrstyle.BallShape
import qrstyle.CellShape
import qrstyle.DrawableSource
import qrstyle.DrawerColors
import qrstyle.FrameShape
import qrstyle.PixelShape
import qrstyle.StyleColor

/**
 * How a QR code is drawn: size, padding (a share of the side), background, module shapes and colours.
 */
class QrOptions private constructor(builder: Builder) {
    /**
     * Values are read once here, so changing the builder after build() does not reach these
     * options.
     */
    val width = builder.width
    val height = builder.height
    /**
     * A share of the side, not pixels; 0 leaves no margin.
     */
    val padding = builder.paddingShare
    val backgroundDrawable = builder.backgroundDrawable
    val backgroundColor = builder.backgroundColor
    val pixelColor = builder.pixelColor
    val cellShape = builder.cellShape
    val ballDrawer = builder.ballDrawer
    val frameDrawer = builder.frameDrawer

    class Builder(val width: Int, val height: Int) {
        var paddingShare = 0f
        var backgroundDrawable: DrawableSource? = null
        var backgroundColor: StyleColor = StyleColor.Unspecified
        /**
         * Opaque black as ARGB. The literal is a Long because it is above Int.MAX_VALUE, and toInt
         * keeps the bits, giving a negative Int.
         */
        var pixelColor: StyleColor = StyleColor.Solid(0xFF000000.toInt())
        var pixelShape: PixelShape = PixelShape.Default()
        var ballShape: BallShape = BallShape.Rounded(0f)
        var frameShape: FrameShape = FrameShape.Rounded(0f)
        var cellShape: CellShape = CellShape.Rounded(0f)
        var ballDrawer: DrawerColors? = null
        var frameDrawer: DrawerColors? = null

        /**
         * Stores the share as given with no range check, and returns the builder so calls chain.
         */
        fun padding(share: Float): Builder {
            paddingShare = share
            return this
        }

        fun build() = QrOptions(this)
    }
}

/**
 * What a QR code carries.
 */
sealed class QrData {
    abstract fun encode(): String

    class Text(private val text: String) : QrData() {
        /**
         * The text goes into the code unchanged, with no escaping.
         */
        override fun encode() = text
    }
}

/**
 * How many threads may draw a code; the encoder here draws on the calling thread whatever the mode.
 */
enum class ThreadMode {
    SingleThread, DoubleThread, QuadThread
}
