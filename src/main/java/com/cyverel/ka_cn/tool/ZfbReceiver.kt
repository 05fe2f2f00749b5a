/*
 * A broadcast receiver that logs the "id" string extra of each received intent and stores it in
 * appid, replacing the previous value.
 */
package com.cyverel.ka_cn.tool

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class ZfbReceiver:BroadcastReceiver() {

    var appid:String = "";

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("ZfbReceiver",intent!!.getStringExtra("id").toString())
        appid = intent.getStringExtra("id").toString()
    }
}
