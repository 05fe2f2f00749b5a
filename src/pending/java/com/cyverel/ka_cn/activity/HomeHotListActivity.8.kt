/*
 * Screen registered with ARouter and built on BaseMvpActivity with HotListPresenter, also
 * implementing the HotListView and many click and view callback interfaces. The only logic in its
 * body switches the seckill area between a status text and a countdown block.
 */
package com.cyverel.ka_cn.activity

import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.baselibrary.presenter.view.DiscountClick
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.presenter.view.OnDiscountClick
import com.cyverel.baselibrary.presenter.view.ShowScan
import com.cyverel.baselibrary.presenter.view.clickview.EmailView
import com.cyverel.baselibrary.presenter.view.clickview.ScanClick
import com.cyverel.baselibrary.presenter.view.clickview.ScanView
import com.cyverel.baselibrary.presenter.view.clickview.SelectView
import com.cyverel.baselibrary.presenter.view.clickview.TextView
import com.cyverel.baselibrary.presenter.view.clickview.TextareaView
import com.cyverel.baselibrary.presenter.view.clickview.WeixinAccountView
import com.cyverel.baselibrary.presenter.view.clickview.WeixinChange
import com.cyverel.baselibrary.presenter.view.clickview.WeixinClick
import com.cyverel.baselibrary.presenter.view.clickview.WeixinPhoneView
import com.cyverel.baselibrary.presenter.view.clickview.zfbClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.briberix.baselibrary.widgets.CustomTextView

/**
 * Navigation reaches this activity through this path string, so renaming the path breaks callers
 * that use the old string.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity :
    BaseMvpActivity<HotListPresenter>(),
    HotListView,
    OnClick,
    OnDiscountClick,
    SelectView,
    EmailView,
    TextView,
    TextareaView,
    ClickLinstener,
    DiscountClick,
    ScanClick,
    zfbClick,
    ScanView,
    ShowScan,
    WeixinChange,
    WeixinClick,
    WeixinPhoneView,
    WeixinAccountView {

    // Shows either the seckill countdown (when isShow) or the seckill status text.
    fun setTimerShow(isShow: Boolean) {
        // Both views always get opposite visibility, so exactly one of them shows. GONE removes
        // the hidden view from layout so it takes no space. Each call looks both views up again,
        // and if the current layout lacks either id the lookup returns null and setting visibility
        // throws.
        if (isShow) {
            findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_status).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.host_list_group_seckill_activity_time).visibility = View.VISIBLE
        } else {
            // With false, the status text shows and the countdown container is removed.
            findViewById<CustomTextView>(R.id.host_list_group_seckill_activity_status).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.host_list_group_seckill_activity_time).visibility = View.GONE
        }
    }

}
