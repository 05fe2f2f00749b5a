/*
 * Shows a choice screen that the back key cannot dismiss, so the user can leave only through a
 * button. Accepting stores "1" under the "right" preference key and opens MainActivity. Declining
 * stores "0" and exits the app through AppManager. Three text links open the same routed web page,
 * each with a different "user" extra.
 */
package com.cyverel.module_main.activity

import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import androidx.appcompat.app.AppCompatActivity
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_main.R
import kotlinx.android.synthetic.main.activity_right.*
import org.jetbrains.anko.startActivity

@Route(path = "/SPLASH/right")
class RightActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_right)
        right_button_top.setOnClickListener {
            SPUtils.put(this@RightActivity,"right","1")
            startActivity<MainActivity>()
            AppManager.getInstance().finishActivity(this@RightActivity)
        }

        right_button_bottom.setOnClickListener {
            SPUtils.put(this@RightActivity,"right","0")
            AppManager.getInstance().exitApp(this@RightActivity)
        }

        login_user_use.setOnClickListener {

            // The three links differ only in the "user" extra: user, privacy or liability.
            ARouter.getInstance().build("/UserWeb/UserWeb").withString("user","user").navigation()
        }
        login_privacy.setOnClickListener {
            ARouter.getInstance().build("/UserWeb/UserWeb").withString("user","privacy").navigation()
        }
        login_liability.setOnClickListener {
            ARouter.getInstance().build("/UserWeb/UserWeb").withString("user","liability").navigation()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Returning true consumes the back press, so the screen stays until a button is
            // chosen. All other keys keep their default handling.
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }
}
