/*
 * Binds a list of form input entries into scan_item rows, and fills in a row only for entries
 * whose type is "zfb_scan". Callers pass the list with setData and register a ShowScan and a
 * ScanView; both are dereferenced with !! when a row is clicked or auto-checked, so they must be
 * set first. Each row shows either a placeholder prompt or the entry's stored account nickname and
 * avatar, plus a check toggle. The toggle flag is_check and the account map scanMap belong to the
 * adapter rather than to a row, so every row reads and writes the same selection. Checking a row
 * sends the account fields as JSON text to ScanView, and unchecking it sends empty strings.
 */
package com.cyverel.ka_cn.adapter.hot_list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.presenter.view.ShowScan
import com.cyverel.baselibrary.presenter.view.clickview.ScanClick
import com.cyverel.baselibrary.presenter.view.clickview.ScanView
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.data.bean.HomeHotListBean

class ScanAdapter(var context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Replaced only through setData, which takes a non-null list, so the !! reads below hold
     * unless a caller assigns null to this public field directly.
     */
    var bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>? = ArrayList()
    /**
     * Holds zfb_id, zfb_nickname and zfb_avatar of the checked account. It is emptied when the row
     * has no usable account or is unchecked.
     */
    var scanMap: MutableMap<String, Any> = HashMap()
    var id = ""
    /**
     * Starts at 100, but binding a zfb_scan row always sets it to 0 or 1 before its click handler
     * can run.
     */
    var is_check = 100
    /**
     * Copy of the stored "aaa" value, read again on every zfb_scan bind.
     */
    var is_show_check = ""
    var map: MutableMap<String, String>? = mutableMapOf()
    var scanClick: ScanClick? = null
    var scanView: ScanView? = null
    var showScan: ShowScan? = null
    var i = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.scan_item)
    }

    override fun getItemCount(): Int {
        return bean!!.size
    }

    fun setData(bean: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsInputBean>) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setScan(scanClick: ScanClick) {
        this.scanClick = scanClick
    }

    fun setScanClick(view: ScanView) {
        scanView = view
    }

    fun showScan(showScan: ShowScan) {
        this.showScan = showScan
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        if (bean!!.get(position).type == "zfb_scan") {
            // Read before the check-flag branch below clears the stored value, so only the first
            // zfb_scan row bound after the flag is set sees "check".
            is_show_check = SPUtils.get(context, "aaa", "") as String
            holder.setVisibility(R.id.scan_item_relativeLayout, View.VISIBLE)
            holder.setText(R.id.scan_item_title_tv, bean!!.get(position).title)
            if (bean!!.get(position).required == 1) {
                holder.setVisibility(R.id.scan_item_title_star_tv, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.scan_item_title_star_tv, View.GONE)
            }
            // An empty nickname shows the placeholder prompt in Blue_Seven; otherwise the nickname
            // is shown in Black_One.
            if (bean!!.get(position).defaultX.zfb_nickname == "") {
                holder.setText(R.id.scan_item_name_tv, "点击选择授权账号")
                holder.setColor(R.id.scan_item_name_tv, R.color.Blue_Seven)
            } else {
                holder.setText(R.id.scan_item_name_tv, bean!!.get(position).defaultX.zfb_nickname)
                holder.setColor(R.id.scan_item_name_tv, R.color.Black_One)
            }
            if (bean!!.get(position).defaultX.zfb_avatar == "") {
                holder.setOnLineImage(R.id.scan_item_image_iv, R.mipmap.shouquan)
            } else {
                holder.setOnLineImage(
                    R.id.scan_item_image_iv,
                    bean!!.get(position).defaultX.zfb_avatar
                )
            }
            // The change link and the check box appear only when both nickname and id are
            // non-empty. In every other case the shared scanMap is emptied so no stale account is
            // kept.
            if (bean!!.get(position).defaultX.zfb_nickname != "") {
                if (bean!!.get(position).defaultX.zfb_id != "") {
                    holder.setVisibility(R.id.scan_item_change_tv, View.VISIBLE)
                    holder.setVisibility(R.id.scan_item_check_relativeLayout, View.VISIBLE)
                } else {
                    holder.setVisibility(R.id.scan_item_change_tv, View.GONE)
                    holder.setVisibility(R.id.scan_item_check_relativeLayout, View.GONE)
                    scanMap.clear()
                }
            } else {
                holder.setVisibility(R.id.scan_item_change_tv, View.GONE)
                holder.setVisibility(R.id.scan_item_check_relativeLayout, View.GONE)
                scanMap.clear()
            }
            holder.itemView.findViewById<TextView>(R.id.scan_item_change_tv).setOnClickListener {
                showScan!!.showScan()
            }
            // Tapping the row opens the picker only while nickname, avatar and id are all empty.
            // Once any of them is set, the change link is the way to pick again.
            holder.itemView.findViewById<RelativeLayout>(R.id.scan_item_relativeLayout).setOnClickListener {
                if (bean!!.get(position).defaultX.zfb_nickname == "") {
                    if (bean!!.get(position).defaultX.zfb_avatar == "") {
                        if (bean!!.get(position).defaultX.zfb_id == "") {
                            showScan!!.showScan()
                        }
                    }
                }
            }
            holder.itemView.findViewById<RelativeLayout>(R.id.scan_item_check_relativeLayout).setOnClickListener {
                // Toggles between 0 and 1. From 0, the map is filled and ScanView gets the entry
                // name, the JSON text and required as a string, such as "1". From 1, the map is
                // cleared and ScanView gets three empty strings.
                if (is_check == 0) {
                    is_check = 1
                    holder.setOnLineImage(R.id.scan_item_check_iv, R.mipmap.check)

                    scanMap.put("zfb_id", bean!!.get(position).defaultX.zfb_id)
                    scanMap.put("zfb_nickname", bean!!.get(position).defaultX.zfb_nickname)
                    scanMap.put("zfb_avatar", bean!!.get(position).defaultX.zfb_avatar)
                    // Serializes the map with fastjson and parses it back, so toString yields JSON
                    // text with the three account keys.
                    var jsonObject2 = JSONObject.parseObject(JSON.toJSONString(scanMap))
                    scanView!!.scanClick(
                        bean!!.get(position).name,
                        jsonObject2.toString(),
                        bean!!.get(position).required.toString()
                    )

                } else {
                    is_check = 0
                    holder.setOnLineImage(R.id.scan_item_check_iv, R.mipmap.no_check)
                    scanMap.clear()
                    scanView!!.scanClick("", "", "")
                }
            }
            // A stored "check" flag selects the account right away; the flag is consumed once
            if (is_show_check == "check") {
                is_check = 1
                holder.setOnLineImage(R.id.scan_item_check_iv, R.mipmap.check)
                SPUtils.put(context, "aaa", "")
                scanMap.put("zfb_id", bean!!.get(position).defaultX.zfb_id)
                scanMap.put("zfb_nickname", bean!!.get(position).defaultX.zfb_nickname)
                scanMap.put("zfb_avatar", bean!!.get(position).defaultX.zfb_avatar)
                var jsonObject2 = JSONObject.parseObject(JSON.toJSONString(scanMap))
                scanView!!.scanClick(
                    bean!!.get(position).name,
                    jsonObject2.toString(),
                    bean!!.get(position).required.toString()
                )
            } else {
                // Without the flag, each bind starts the row unchecked. scanMap keeps its contents
                // unless an earlier branch cleared it.
                is_check = 0
                holder.setOnLineImage(R.id.scan_item_check_iv, R.mipmap.no_check)
            }
        }

    }
}
