/*
 * Renders a QR code into a new bitmap. The matrix is encoded with no margin; then the background
 * colour, the optional background drawable and each dark module are drawn as a rounded square.
 * Modules in the three finder corners use a textured paint when a ball or frame drawer is set.
 */
package valnovan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import qrstyle.DrawableSource
import qrstyle.DrawerColors
import qrstyle.StyleColor

/**
 * Draws QR codes with zxing: the background, the data modules in the pixel colour with rounded corners, and the
 * three finder patterns painted by the ball and frame drawers.
 */
internal object BitmapEncoders {

    fun create(context: Context, threadMode: ThreadMode): BitmapEncoder = object : BitmapEncoder {
        override fun encode(data: QrData, config: QrOptions): Bitmap = draw(context, data, config)
    }

    private fun draw(context: Context, data: QrData, config: QrOptions): Bitmap {
        // A size of 0 by 0 makes zxing return the matrix at its natural size, one bit per module,
        // so scaling happens below.
        val matrix = QRCodeWriter().encode(data.encode(), BarcodeFormat.QR_CODE, 0, 0,
            mapOf(EncodeHintType.MARGIN to 0, EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H)) // room for the logo
        val bitmap = Bitmap.createBitmap(config.width, config.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // An Unspecified background draws white; a Blend background at position 0 draws its first
        // colour.
        canvas.drawColor(colorOf(config.backgroundColor, Color.WHITE, 0f))
        (config.backgroundDrawable as? DrawableSource.Resource)?.let { source ->
            ContextCompat.getDrawable(context, source.id)?.let {
                it.setBounds(0, 0, config.width, config.height)
                it.draw(canvas)
            }
        }
        val modules = matrix.width
        // padding is a share of the size split over both sides. With width 600 and padding 0.1,
        // left is 30, and a 27-module code gets cells of (600 - 60) / 27 = 20. Cells come from the
        // width alone, so they stay square.
        val left = config.width * config.padding / 2
        val top = config.height * config.padding / 2
        val cell = (config.width - 2 * left) / modules
        // The corner radius scales with the cell: a corner share of 0.5 on a 20 px cell rounds by
        // 10.
        val corner = cell * config.cellShape.corner
        // The ball drawer is used first and the frame drawer second; with neither, finder modules
        // are drawn like data modules.
        val finderPaint = finderPaint(config.ballDrawer ?: config.frameDrawer)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        for (y in 0 until modules) {
            for (x in 0 until modules) {
                if (!matrix.get(x, y)) continue
                val rect = RectF(left + x * cell, top + y * cell, left + (x + 1) * cell, top + (y + 1) * cell)
                if (isFinder(x, y, modules) && finderPaint != null) {
                    canvas.drawRoundRect(rect, corner, corner, finderPaint)
                } else {
                    // The blend position runs from 0 at the top-left towards 1 at the
                    // bottom-right. In a 27-module code, module (13, 13) sits at 26 / 54, about
                    // 0.48.
                    paint.color = colorOf(config.pixelColor, Color.BLACK, (x + y).toFloat() / (2 * modules))
                    canvas.drawRoundRect(rect, corner, corner, paint)
                }
            }
        }
        return bitmap
    }

    /**
     * Only the top-left, top-right and bottom-left 7 by 7 blocks count as finder patterns.
     */
    private fun isFinder(x: Int, y: Int, modules: Int): Boolean =
        (x < 7 && y < 7) || (x >= modules - 7 && y < 7) || (x < 7 && y >= modules - 7)

    private fun finderPaint(colors: DrawerColors?): Paint? {
        if (colors == null) return null
        // The texture is drawn once per bitmap. With CLAMP, the shader pins it at the canvas
        // origin, and areas past its edge repeat the edge pixels.
        val texture = Bitmap.createBitmap(colors.width, colors.height, Bitmap.Config.ARGB_8888)
        colors.drawer.draw(Canvas(texture))
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
    }

    private fun colorOf(color: StyleColor, fallback: Int, position: Float): Int = when (color) {
        is StyleColor.Solid -> color.color
        is StyleColor.Blend -> blend(color.first, color.second, (position * color.ratio).coerceIn(0f, 1f))
        StyleColor.Unspecified -> fallback
    }

    /**
     * Each channel moves in a straight line from from to to. Halfway from opaque black to opaque
     * white gives (255, 127, 127, 127), because toInt drops the .5.
     */
    private fun blend(from: Int, to: Int, share: Float): Int = Color.argb(
        (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * share).toInt(),
        (Color.red(from) + (Color.red(to) - Color.red(from)) * share).toInt(),
        (Color.green(from) + (Color.green(to) - Color.green(from)) * share).toInt(),
        (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * share).toInt())
}
