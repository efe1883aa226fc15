/*
 * Renders a styled QR code bitmap with a translucent logo centered on top. renderQrCode encodes
 * the text with an encoder picked by a core-count thread mode, using options built once per
 * renderer instance, then decodes the logo resource and composites it. The options feed one
 * two-tone painter, drawBackground through overlayDrawable, into the ball colors as is and into
 * the frame colors turned a half turn. Color setup needs a sized colors scope and throws
 * RenderException without one.
 */
package valnovan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import org.elnenor.token.R
import qrdsl.BackgroundScope
import qrdsl.ColorsScope
import qrdsl.ShapesScope
import qrdsl.SizedColorsScope
import qrdsl.StyleDsl
import qrstyle.BallShape
import qrstyle.CanvasDrawer
import qrstyle.CellShape
import qrstyle.Colors
import qrstyle.DrawableSource
import qrstyle.DrawerColors
import qrstyle.FrameShape
import qrstyle.PixelShape
import qrstyle.StyleColor

internal class QrCodeRenderer {

    /**
     * Calls drawBackground at draw time, so each drawer wrapping it fills whatever canvas it is
     * handed, at that canvas's size.
     */
    private val overlayDrawable = CanvasDrawer { canvas ->
        drawBackground(canvas)
    }

    /**
     * Built on the first getConfig call and reused afterwards. The 1024 by 1024 builder gets
     * background, shapes and colors applied in that order. The colors step takes this renderer so
     * its drawers can reach overlayDrawable.
     */
    private val configLazy = lazy {
        val builder = QrOptions.Builder(1024, 1024)
            .padding(0.25f)
        val styles = StyleDsl.scope(builder)
        styles.background(ConfigInitializer.BackgroundConfigurer::configureBackground)
        styles.shapes(ConfigInitializer.ShapesConfigurer::configureShapes)
        styles.colors(ConfigInitializer.ColorsConfigurer(this)::configureColors)
        builder.build()
    }

    // Picked once from the number of CPU cores
    private val threadMode: ThreadMode = run {
        val cores = Runtime.getRuntime().availableProcessors()
        // For example, 2 cores gives SingleThread, 6 gives DoubleThread and 8 gives QuadThread.
        when (cores) {
            in 1..3 -> ThreadMode.SingleThread
            in 4..6 -> ThreadMode.DoubleThread
            else -> ThreadMode.QuadThread
        }
    }

    private class ConfigInitializer {
        object BackgroundConfigurer {
            fun configureBackground(background: BackgroundScope) {
                background.drawable(
                    DrawableSource.Resource(R.drawable.icon_qr_frame))
                background.color(StyleColor.Unspecified)
            }
        }

        object ShapesConfigurer {
            fun configureShapes(shapes: ShapesScope) {
                shapes.pixel(PixelShape.Default())
                shapes.ball(BallShape.Rounded(0.25f))
                shapes.frame(FrameShape.Rounded(0.25f))
                shapes.cell(CellShape.Rounded(0.05f))
            }
        }

        class ColorsConfigurer(private val renderer: QrCodeRenderer) {
            fun configureColors(colors: ColorsScope) {
                colors.pixel(
                    StyleColor.Blend(Colors.argb(0xFF1B58B3L),
                        Colors.argb(0xB51B58B3L), 2.0F
                    )
                )

                colors.background(
                    StyleColor.Solid(Colors.argb(0xDDFFFFFFL))
                )

                val overlayDrawer = DelegatingDrawer(renderer.overlayDrawable)
                // Drawer colors need the size of the scope
                if (colors !is SizedColorsScope) {
                    throw RenderException()
                }
                colors.ball(
                    DrawerColors.of(
                        overlayDrawer,
                        colors.size.width,
                        colors.size.height
                    )
                )

                // Frame colors reuse the same painter turned a half turn, so the frame's two color
                // halves sit opposite to those of the ball.
                val flippedDrawer = FlippedDrawer(renderer)
                colors.frame(
                    DrawerColors.of(
                        flippedDrawer,
                        colors.size.width,
                        colors.size.height
                    )
                )
            }

            private class DelegatingDrawer(private val drawable: CanvasDrawer) : CanvasDrawer {
                override fun draw(canvas: Canvas) {
                    drawable.draw(canvas)
                }
            }

            // Draws the overlay turned upside down
            private class FlippedDrawer(private val renderer: QrCodeRenderer) : CanvasDrawer {
                override fun draw(canvas: Canvas) {
                    val cx = canvas.width / 2f
                    val cy = canvas.height / 2f
                    // Restoring in finally stops the rotation from carrying into later drawing on
                    // the same canvas, even if the overlay throws.
                    val saveCount = canvas.save()
                    canvas.rotate(180f, cx, cy)
                    try {
                        renderer.overlayDrawable.draw(canvas)
                    } finally {
                        canvas.restoreToCount(saveCount)
                    }
                }
            }
        }
    }

    /**
     * Fills the upper half of the canvas with the first pixel blend color and the lower half with
     * the second, with rectangles that overhang every edge. On a 100 by 100 canvas the first spans
     * y -50 to 50 and the second 50 to 150, so the visible split is at y 50.
     */
    private fun drawBackground(canvas: Canvas) {
        val paint = Paint().apply {
            color = Colors.argb(0xFF1B58B3L)
            isAntiAlias = true
        }

        val cx = canvas.width / 2f
        val cy = canvas.height / 2f
        val saveCount = canvas.save()
        canvas.rotate(0f, cx, cy)
        try {
            canvas.drawRect(
                -canvas.width / 2f, -canvas.height / 2f,
                canvas.width * 1.5f, canvas.height / 2f, paint
            )

            paint.color = Colors.argb(0xB51B58B3L)
            canvas.drawRect(
                -canvas.width / 2f, canvas.height / 2f,
                canvas.width * 1.5f, canvas.height * 1.5f, paint
            )
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    private fun getConfig(): QrOptions = configLazy.value

    /**
     * Returns a new bitmap with the QR's size and config, holding a copy of the QR with the logo
     * drawn over its center at alpha 120 out of 255. Neither input bitmap is changed.
     */
    private fun overlayLogo(qrCodeBitmap: Bitmap, logoBitmap: Bitmap): Bitmap {
        val bmOverlay = Bitmap.createBitmap(
            qrCodeBitmap.width,
            qrCodeBitmap.height,
            qrCodeBitmap.config!!
        )

        Canvas(bmOverlay).apply {
            drawBitmap(qrCodeBitmap, Matrix(), null)

            val logoAlpha = Paint().apply {
                alpha = 120
                isAntiAlias = true
            }

            // The logo is forced to 600 by 600 whatever its aspect ratio. On a 1024-wide QR the
            // integer offset is (1024 - 600) / 2 = 212, and a QR narrower than 600 gives a
            // negative offset that crops the logo.
            val scaledIcon = scaleBitmap(logoBitmap, 600, 600)

            drawBitmap(
                scaledIcon,
                ((width - scaledIcon.width) / 2).toFloat(),
                ((height - scaledIcon.height) / 2).toFloat(),
                logoAlpha
            )
        }

        return bmOverlay
    }

    /**
     * Scales x and y by separate factors, so a 300 by 150 source becomes 600 by 600 with factors 2
     * and 4.
     */
    private fun scaleBitmap(bitmap: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        val matrix = Matrix().apply {
            postScale(newWidth.toFloat() / width, newHeight.toFloat() / height)
        }

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
    }

    /**
     * A new encoder is created on every call, while the options object is shared between calls.
     * qrImage is the resource id of the logo.
     */
    fun renderQrCode(context: Context, qrData: String, qrImage: Int): Bitmap {
        val bitmap = BitmapEncoders.create(context, threadMode).encode(QrData.Text(qrData), getConfig())
        val logoBitmap = BitmapFactory.decodeResource(context.resources, qrImage)
        return overlayLogo(bitmap, logoBitmap)
    }

    companion object
}
