/*
 * Copies a saved image file or directory from the given path to the activity's outputPath, then
 * asks the media scanner to index outputPath as a JPEG.
 */
package com.dalvilio.garrysmod.modapk.ui.list

import android.media.MediaScannerConnection
import fileio.FileHelper
import listing.ScanCompletedListener

class ImageCopyCallback(private val activity: DetailActivity) : (String) -> Unit {

    override fun invoke(path: String) {
        val f = FileHelper.getFileByPath(path)
        val to = FileHelper.getFileByPath(activity.outputPath)
        f?.let {
            if (f.isDirectory) FileHelper.copyDir(f, to)
            else FileHelper.copyFile(f, to)
        }

        // The scan is requested even when the source resolves to null and nothing was copied.
        MediaScannerConnection.scanFile(
            activity.applicationContext,
            arrayOf(activity.outputPath),
            arrayOf("image/jpeg"),
            ScanCompletedListener(activity)
        )
    }

}
