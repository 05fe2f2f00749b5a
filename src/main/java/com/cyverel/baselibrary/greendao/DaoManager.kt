/*
 * Keeps one DaoManager, built on the first getInstance call, whose session reaches the ka_cn.db
 * database it opens.
 */
package com.cyverel.baselibrary.greendao

import android.content.Context

/** Opens the app's database once and hands out its session. */
class DaoManager private constructor(context: Context) {

    val daoSession: DaoSession = DaoMaster(DaoMaster.OpenHelper(context, "ka_cn.db").writableDb).newSession()

    companion object {
        private var instance: DaoManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DaoManager {
            // Passes the application context, not the caller's, to the database helper.
            if (instance == null) instance = DaoManager(context.applicationContext)
            return instance!!
        }
    }
}
