/*
 * downloadApk queues the file and remembers its id. Between resume and onPause, a receiver listens
 * for finished downloads and sets finished once the remembered one completes. The file is saved as
 * ka_cn.apk in the app's external downloads folder, and the system shows a notification during and
 * after the download.
 */
package com.cyverel.baselibrary.widgets

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

/** Downloads the app's new version through the system DownloadManager and hears when it is done. */
class AppDownloadManager(private val activity: Activity?) {

    private val manager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
    private var downloadId = -1L
    var finished = false
        private set

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts for other downloads carry other ids and leave finished unchanged.
            if (intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) == downloadId) finished = true
        }
    }

    fun downloadApk(url: String, title: String, desc: String) {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(title)
            .setDescription(desc)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "ka_cn.apk")
        // Stays -1 when there is no DownloadManager, as happens with a null activity.
        downloadId = manager?.enqueue(request) ?: -1L
    }

    /** Listens for the end of the download while the screen is shown. */
    fun resume() {
        activity?.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    fun onPause() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example onPause without an earlier resume; that case is ignored.
        try {
            activity?.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
    }
}
