/*
 * Handles the goods-selection part of the screen. After homeHotListBean is loaded, showType
 * switches to one goods category, marks which goods are checked and passes each checked goods to
 * setSelectGoodsIshaveInputStype. That method shows either the mixed-goods input block or the
 * quantity block. The selected goods, its id and the mixed flag stay in fields that the other
 * handlers can read.
 */
package com.cyverel.ka_cn.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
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
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView

/**
 * The class is registered with ARouter under this path, so it is opened by path rather than by
 * class.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView,OnClick, OnDiscountClick,
    SelectView, EmailView, TextView, TextareaView, ClickLinstener, DiscountClick,
    ScanClick,zfbClick, ScanView, ShowScan, WeixinChange,WeixinClick,WeixinPhoneView,WeixinAccountView
{

    // This must be set before showType runs, because every access to it uses !! and throws on
    // null.
    private var homeHotListBean: HomeHotListBean? = null
    // Holds the id of the goods preselected by the last showType call. It only changes inside the
    // loop, so a category with no goods leaves the old id in place.
    private var gid=""
    private var goodsListBean:HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean? = null
    private var isOneRmb = false //普通商品=false  混合商品=true
    // Holds the goods of the category shown last. showType rewrites each item's check flag.
    private var goodsListArr : List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean> = ArrayList()


    // position indexes goodsInfo. Only the default category uses defaultGoods as its preselected
    // index, and any other category preselects its first goods.
    fun showType(position: Int){
        println(position)
        goodsListArr = homeHotListBean!!.data.goods.goodsInfo[position].goodsList
        for ((i,_) in goodsListArr.withIndex()){

            // Example: with defaultType 2 and defaultGoods 1, position 2 gives item 1's id, so
            // item 1 is checked and the others are cleared. Position 0 checks item 0 of its
            // category.
            if (position == homeHotListBean!!.data.goods.defaultX.defaultType){
                gid = homeHotListBean!!.data.goods.goodsInfo[position].goodsList[homeHotListBean!!.data.goods.defaultX.defaultGoods].goodsId

                // Goods are matched by goodsId, so duplicate ids would each be checked, and the
                // last match ends up in goodsListBean.
                if (homeHotListBean!!.data.goods.goodsInfo[position].goodsList[i].goodsId == gid){
                    goodsListArr[i].check = true
                    setSelectGoodsIshaveInputStype(goodsListArr[i])
                    showGroupSeckillInfo(goodsListArr[i])
                }else{
                    goodsListArr[i].check = false
                }

            }else{
                gid = homeHotListBean!!.data.goods.goodsInfo[position].goodsList[0].goodsId

                if (homeHotListBean!!.data.goods.goodsInfo[position].goodsList[i].goodsId == gid){
                    goodsListArr[i].check = true
                    setSelectGoodsIshaveInputStype(goodsListArr[i])
                    showGroupSeckillInfo(goodsListArr[i])
                }else{
                    goodsListArr[i].check = false
                }
            }

        }

    }

    // After this call, exactly one of the two blocks is visible.
    fun setSelectGoodsIshaveInputStype(bean:HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean){
        if (bean.mixGoodsMoney == "1"){                //混合商品
            findViewById<RelativeLayout>(R.id.hot_list_one_rmb_rel).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.details_number_linearLayout).visibility = View.GONE
            isOneRmb = true
            // Clears any amount left from the previously selected goods.
            findViewById<EditText>(R.id.hot_list_one_rmb_edit_tex).setText("")
        }else{
            isOneRmb = false
            findViewById<RelativeLayout>(R.id.hot_list_one_rmb_rel).visibility = View.GONE
            findViewById<LinearLayout>(R.id.details_number_linearLayout).visibility = View.VISIBLE
        }
        goodsListBean = bean
    }

}
