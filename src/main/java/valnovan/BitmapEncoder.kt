/*
 * Declares the contract for turning QR data and rendering options into a bitmap.
 */
package valnovan

import android.graphics.Bitmap

internal interface BitmapEncoder {
    fun encode(data: QrData, config: QrOptions): Bitmap
}
