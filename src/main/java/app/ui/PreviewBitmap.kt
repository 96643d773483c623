package app.ui

import android.graphics.Bitmap
import android.graphics.Picture

/** A decoded preview image: [bitmap] shown at [pixelScale] source pixels per bitmap pixel, the EXIF
 *  [rotation], the source [path] and its [originalWidth] x [originalHeight]; [picture] is set for SVG
 *  files (DiffUtils.renderRegion draws it instead of decoding regions of [path]). */
data class PreviewBitmap(
    val bitmap: Bitmap,
    val pixelScale: Float,
    val rotation: Int,
    val path: String,
    val originalWidth: Int,
    val originalHeight: Int,
    val picture: Picture?,
)
