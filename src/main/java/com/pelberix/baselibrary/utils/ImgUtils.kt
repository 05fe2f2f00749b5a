/*
 * Saves a bitmap as a JPEG at quality 60 in a "dearxy" folder at the external storage root, named
 * by the current milliseconds. It then broadcasts a media-scanner intent for the file. It returns
 * the compress result, or false on IOException.
 */
package com.pelberix.baselibrary.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImgUtils {
    /**
     * 将bitmap存放在SD卡上
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
        val appDir = File(
            Environment.getExternalStorageDirectory(), "dearxy"
        )
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            // use closes the stream even when compress or flush throws.
            val isSuccess = fos.use {
                val ok = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
                fos.flush()
                ok
            }
            val uri = Uri.fromFile(file)
            // The scan broadcast is sent whether or not compress succeeded.
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri
                )
            )
            return isSuccess
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }
}
