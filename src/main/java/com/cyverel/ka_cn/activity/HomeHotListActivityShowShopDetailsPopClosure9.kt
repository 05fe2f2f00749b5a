/*
 * Click listener that empties shopEdit; it throws if shopEdit is null.
 */
package com.cyverel.ka_cn.activity

import android.view.View
import android.widget.EditText

internal class HomeHotListActivityShowShopDetailsPopClosure9(val shopEdit: EditText?) : View.OnClickListener {

    override fun onClick(v: View?) {
        shopEdit!!.setText(null)
    }
}
