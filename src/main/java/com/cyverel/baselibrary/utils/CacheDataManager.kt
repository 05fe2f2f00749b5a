/*
 * Measures and empties the app's cache folders. The internal cache dir is always included, and the
 * external cache dir only when the external storage state equals MEDIA_MOUNTED. getTotalCacheSize
 * sums byte counts from the recursive getFolderSize and passes the total to getFormatSize for a
 * readable string. clearAllCache walks the same two folders through the recursive deleteDir.
 */
package com.cyverel.baselibrary.utils

import android.content.Context
import android.os.Environment

import java.io.File
import java.math.BigDecimal

object CacheDataManager {
    /**
     * 获取缓存大小
     * @param context
     * @return
     * @throws Exception
     */
    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String {
        var cacheSize = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(cacheSize.toDouble())
    }

    /**
     * 清除缓存
     * @param context
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * 删除方法
     * @param dir
     * @return
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            // Children are deleted depth-first. The first failure stops the walk and returns
            // false, so later siblings and the directory itself stay in place.
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        // 目录此时为空，可以删除
        return dir!!.delete()
    }

    /**
     * 获取文件夹大小
     * @param file File实例
     * @return long
     */
    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            // Any exception is caught below and the bytes counted so far are returned rather than
            // thrown. This covers a null file, or a path that is not a listable directory, which
            // yields 0.
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                // 如果下面还有文件
                size = if (fileList[i].isDirectory()) {
                    size + getFolderSize(fileList[i])
                } else {
                    size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 转换文件大小
     * @param size
     * @return Byte/KB/MB/GB/TB
     */
    fun getFormatSize(size: Double): String {
        // Each unit divides by 1024, and the first that drops below 1 is kept, rounded half-up to
        // two places. For example, 1536 gives kiloByte 1.5 and megaByte below 1, so "1.50KB".
        // Below 1024 the raw double is printed, so 500.0 becomes "500.0Byte".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "Byte"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return (result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB")
        }
        val result4 = BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB")
    }
}
