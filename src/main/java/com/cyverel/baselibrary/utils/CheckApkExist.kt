/*
 * Checks whether particular packages are installed and records each answer. Every check method
 * follows one pattern: return false if the package name is empty, then ask PackageManager for its
 * ApplicationInfo. On success it stores "1" and returns true; on NameNotFoundException it stores
 * "0" and returns false. Results go to SPUtils under a fixed key per package, written through
 * BaseApplication.context rather than the passed context, so the last result can be read later
 * without repeating the lookup.
 */
package com.cyverel.baselibrary.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

import com.cyverel.baselibrary.common.BaseApplication

object CheckApkExist {
    private var TAG :String = "CheckApkExist"

    /**
     * Package names probed by the check methods, one per method. They are private vars, and
     * nothing in this object reassigns them.
     */
    private var  youlong:String = "com.youlon"
    private var  duoyou:String = "com.duoyou.sdk.sdk_pnhqgb7dbk9i"
    private var  kakefengbao:String = "com.wta.NewCloudApp.jiuwei96107"
    private var  seven_ka :String = "com.yugrdev.a7ka"
    private var  ka_vip :String = "com.softisland.deposit"
    private var  superbuy :String = "com.ddt.dotdotbuy"
    private var  lete :String = "com.lete.daigou"
    private var  panli :String = "com.panli.android"
    private var QQ :String ="com.tencent.mobileqq"
    /**
     * 检测youlong
     */
    fun checkYouLong(context: Context): Boolean {
        // An empty package name returns false without writing to SPUtils, so the stored flag keeps
        // whatever value it had before.
        if (TextUtils.isEmpty(youlong)){
            return false
        }
        try {
            // Flags 0 asks only for basic ApplicationInfo. The call throws NameNotFoundException
            // when the package is absent, and that exception alone decides the false result.
            var applicationInfo = context.packageManager.getApplicationInfo(
                youlong,
                0
            )
            Log.e(TAG, "app存在: " + applicationInfo.toString())
            // The flag is stored as the string "1", not a boolean, under the key "youlong".
            SPUtils.put(BaseApplication.context, "youlong", "1")
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "app不存在: " + e.toString())
            // A missing package overwrites any earlier "1" under this key with "0".
            SPUtils.put(BaseApplication.context, "youlong", "0")
            return false
        }
    }

    /**
     * 检测多游app
     */
    fun checkDuoYou(context: Context): Boolean {
        // Same lookup as checkYouLong, with the result kept under the key "duoyou", spelled like
        // the field.
        if (TextUtils.isEmpty(duoyou)){
            return false
        }
        try {
            var applicationInfo = context.packageManager.getApplicationInfo(
                duoyou,
                0
            )
            SPUtils.put(BaseApplication.context, "duoyou", "1")
            Log.e(TAG, "多游app存在: " + applicationInfo.toString())
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "多游app不存在: " + e.toString())
            SPUtils.put(BaseApplication.context, "duoyou", "0")
            return false
        }
    }

    /**
     * 检测卡客风暴
     */
    fun checkKaKeFengBao(context: Context): Boolean {
        // Stores under "kakefengbao". The stored flag only changes when this method runs, so a
        // fresh answer needs a fresh call.
        if (TextUtils.isEmpty(kakefengbao)){
            return false
        }
        try {
            var applicationInfo = context.packageManager.getApplicationInfo(
                kakefengbao,
                0
            )
            SPUtils.put(BaseApplication.context, "kakefengbao", "1")
            Log.e(TAG, "卡客风暴app存在: " + applicationInfo.toString())
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "卡客风暴app不存在: " + e.toString())
            SPUtils.put(BaseApplication.context, "kakefengbao", "0")
            return false
        }
    }

    /**
     * 检测卡
     */
    fun checkKa(context: Context): Boolean {
        // The key here is "seven_ka", taken from the field name, even though the method is called
        // checkKa.
        if (TextUtils.isEmpty(seven_ka)){
            return false
        }
        try {
            var applicationInfo = context.packageManager.getApplicationInfo(
                seven_ka,
                0
            )
            SPUtils.put(BaseApplication.context, "seven_ka", "1")
            Log.e(TAG, "7-kaapp存在: " + applicationInfo.toString())
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            SPUtils.put(BaseApplication.context, "seven_ka", "0")
            Log.e(TAG, "7-kaapp不存在: " + e.toString())
            return false
        }
    }

    /**
     * 检测KaVip
     */
    fun checkKaVip(context: Context): Boolean {
        // Same pattern, recorded under the key "ka_vip".
        if (TextUtils.isEmpty(ka_vip)){
            return false
        }
        try {
            var applicationInfo = context.packageManager.getApplicationInfo(
                ka_vip,
                0
            )
            SPUtils.put(BaseApplication.context, "ka_vip", "1")
            Log.e(TAG, "KaVipapp存在: " + applicationInfo.toString())
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            SPUtils.put(BaseApplication.context, "ka_vip", "0")
            Log.e(TAG, "KaVipapp不存在: " + e.toString())
            return false
        }
    }

    /**
     * 检测SuperBuy
     */
    fun checkSuperBuy(context: Context): Boolean {
        // Same pattern, recorded under the key "superbuy".
        if (TextUtils.isEmpty(superbuy)){
            return false
        }
        try {
            var applicationInfo = context.packageManager.getApplicationInfo(
                superbuy,
                0
            )
            SPUtils.put(BaseApplication.context, "superbuy", "1")
            Log.e(TAG, "SuperBuyapp存在: " + applicationInfo.toString())
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            SPUtils.put(BaseApplication.context, "superbuy", "0")
            Log.e(TAG, "SuperBuyapp不存在: " + e.toString())
            return false
        }
    }

    /**
     * 检测lete
     */
    fun checklete(context: Context): Boolean {
        // Same pattern, recorded under the key "lete".
        if (TextUtils.isEmpty(lete)){
            return false
        }
        try {
            var applicationInfo = context.packageManager.getApplicationInfo(
                lete,
                0
            )
            SPUtils.put(BaseApplication.context, "lete", "1")
            Log.e(TAG, "leteapp存在: " + applicationInfo.toString())
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            SPUtils.put(BaseApplication.context, "lete", "0")
            Log.e(TAG, "leteapp不存在: " + e.toString())
            return false
        }
    }

    /**
     * 检测panli
     */
    fun checkpanli(context: Context): Boolean {
        // Same pattern, recorded under the key "panli".
        if (TextUtils.isEmpty(panli)){
            return false
        }
        try {
            var applicationInfo = context.packageManager.getApplicationInfo(
                panli,
                0
            )
            SPUtils.put(BaseApplication.context, "panli", "1")
            Log.e(TAG, "panliapp存在: " + applicationInfo.toString())
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            SPUtils.put(BaseApplication.context, "panli", "0")
            Log.e(TAG, "panliapp不存在: " + e.toString())
            return false
        }
    }
    /**
     * 检测QQ
     */
    fun checkQQ(context: Context): Boolean {
        // Same pattern, recorded under the key "QQ", with the same uppercase spelling as the
        // field.
        if (TextUtils.isEmpty(QQ)){
            return false
        }
        try {
            var applicationInfo = context.packageManager.getApplicationInfo(
                QQ,
                0
            )
            SPUtils.put(BaseApplication.context, "QQ", "1")
            Log.e(TAG, "QQ存在: " + applicationInfo.toString())
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            SPUtils.put(BaseApplication.context, "QQ", "0")
            Log.e(TAG, "QQ不存在: " + e.toString())
            return false
        }
    }
}
