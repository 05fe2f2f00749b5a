/*
 * Shows the bonus entries of an order in a RecyclerView, or one empty-state row when the list is
 * empty. The caller fills the list with setListBeans and controls the display with setUse and
 * setId, and each of these setters triggers a full rebind. getItemViewType picks one of three
 * layouts from bounsUse and the list size, onCreateViewHolder inflates that layout, and
 * onBindViewHolder fills the row. Only rows shown while bounsUse is "11" get a check image and a
 * click callback to the OnClick passed to setClick. Each title is placed after its type tag by
 * calculateTag, which waits until the tag's width has been measured.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.OrderBean

import java.text.DecimalFormat

import taobe.tec.jcc.JChineseConvertor

class NoUseAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>(){

   /**
    * Must be set through setListBeans before the RecyclerView asks for counts or views, because
    * getItemCount, getItemViewType and onBindViewHolder all dereference it with !!.
    */
   var bonus:List<OrderBean.DataBean.BonusBean>?=null
   private var click:OnClick?=null
   /**
    * Id of the checked bonus, compared with each row's bonus_id converted to a string; while this
    * is empty, the first row is shown as checked instead.
    */
   var bounsId:String=""
   /**
    * Selects the row mode: "11" gives layout no_use_red_item with a check image and clicks, and
    * any other value gives no_use_red_no_use_item with the bonus_cannot_tips reason.
    */
   var bounsUse:String=""
   /**
    * Currency prefix read once from SPUtils when the adapter is constructed, so a value stored
    * later does not reach rows bound by this instance.
    */
   private val symbol: String = SPUtils.get(context, "symbol", "") as String

   fun setClick(click:OnClick){
      this.click=click
   }
   fun setId(id:String){
      this.bounsId=id
      notifyDataSetChanged()
   }
   fun setUse(use:String){
      this.bounsUse=use
      notifyDataSetChanged()
   }

   fun setListBeans( listBeans: List<OrderBean.DataBean.BonusBean>){
      println(listBeans)
      this.bonus = listBeans
      notifyDataSetChanged()
   }
   /**
    * Maps the types returned by getItemViewType: 0 and 1 give the two row layouts, and 2 gives the
    * empty-state layout.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
      if (viewType != 2){
         return if (viewType == 0){
            BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.no_use_red_item)
         }else{
            BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.no_use_red_no_use_item)
         }
      }else{
         return BaseViewHolder.onCreatMyViewHolder(context, parent, R.layout.no_use_red_item_empty)
      }
   }

   override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
      // In the empty state, the single placeholder row of type 2 gets no data bound.
      if (bonus!!.size >0){
         if (bounsUse=="11"){
            var name=bonus!![position].type_name
            var bonus_type_str=bonus!![position].bonus_type_str
            // The name and the type label are converted with JChineseConvertor.s2t when
            // BaseApplication.number is "zh-tw".
            if (BaseApplication.number == "zh-tw"){
               name=JChineseConvertor.getInstance().s2t(name )
               bonus_type_str=JChineseConvertor.getInstance().s2t(bonus_type_str )
            }
            holder.setText(R.id.no_use_red_item_type,bonus_type_str)
            holder.setText(R.id.no_use_red_item_time,bonus!![position].expiry_date_str)

            val tvUrl = holder.getView(R.id.no_use_red_item_title) as TextView
            val tv = holder.getView(R.id.no_use_red_item_type) as TextView
            calculateTag(tv,tvUrl, name)

            // Checks the row whose bonus_id matches bounsId. The next block overrides this when no
            // id is set, so position 0 is then shown as checked.
            if (bounsId==bonus!![position].bonus_id.toString()){
               holder.setOnLineImage(R.id.no_use_red_item_check_image, R.mipmap.check)
            }else{
               holder.setOnLineImage(R.id.no_use_red_item_check_image, R.mipmap.no_check)
            }
            if (bounsId == ""){
               if (position == 0){
                  holder.setOnLineImage(R.id.no_use_red_item_check_image, R.mipmap.check)
               }else{
                  holder.setOnLineImage(R.id.no_use_red_item_check_image, R.mipmap.no_check)
               }
            }
            // When is_discount is 0, the row shows a fixed amount as symbol plus type_money.
            // Otherwise type_money is a rate that is multiplied by ten and shown with 折, so "0.9"
            // becomes 9.0 and shows "9.0折".
            if (bonus!![position].is_discount == 0){
               holder.setText(R.id.no_use_red_item_money,symbol+bonus!![position].type_money)
               holder.setText(R.id.no_use_red_item_min,"满"+symbol+bonus!![position].min_goods_amount+"可使用")
            }else{
               val typeMoney:Float = bonus!![position].type_money.toFloat()
               val decimalFormat = DecimalFormat("0.0")//构造方法的字符格式这里如果小数不足1位,会以0补足.
               val p = decimalFormat.format((typeMoney * 10))
               holder.setText(R.id.no_use_red_item_money,p+"折")
               // Only the exact string "0.00" counts as having no minimum; any other form, such as
               // "0", still shows the 满…可用 text.
               if ( bonus!![position].min_goods_amount == "0.00"){
                  holder.setText(R.id.no_use_red_item_min,"无金额门槛")
               }else{
                  holder.setText(R.id.no_use_red_item_min,"满"+symbol+bonus!![position].min_goods_amount+"可用")
               }
            }
            // The callback receives the position captured when the row was bound. click must have
            // been set via setClick first, because it is dereferenced with !!.
            holder.itemView.setOnClickListener {
               click!!.onClick(position)
            }
         }else{
            // These rows follow the same text and amount rules as above and add the reason text,
            // but they get no check image and no click listener.
            var name=bonus!![position].type_name
            var bonus_type_str=bonus!![position].bonus_type_str
            if (BaseApplication.number == "zh-tw"){
               name=JChineseConvertor.getInstance().s2t(name )
               bonus_type_str=JChineseConvertor.getInstance().s2t(bonus_type_str )
            }
            holder.setText(R.id.no_use_red_item_type,bonus_type_str)
            holder.setText(R.id.no_use_red_item_time,bonus!![position].expiry_date_str)
            holder.setText(R.id.no_use_red_item_reason,bonus!![position].bonus_cannot_tips)
            val tvUrl = holder.getView(R.id.no_use_red_item_title) as TextView
            val tv = holder.getView(R.id.no_use_red_item_type) as TextView
            calculateTag(tv,tvUrl, name)

            if (bonus!![position].is_discount == 0){
               holder.setText(R.id.no_use_red_item_money,symbol+bonus!![position].type_money)
               holder.setText(R.id.no_use_red_item_min,"满"+symbol+bonus!![position].min_goods_amount+"可使用")
            }else{
               val typeMoney:Float = bonus!![position].type_money.toFloat()
               val decimalFormat = DecimalFormat("0.0")//构造方法的字符格式这里如果小数不足1位,会以0补足.
               val p = decimalFormat.format((typeMoney * 10))
               holder.setText(R.id.no_use_red_item_money,p+"折")
               if ( bonus!![position].min_goods_amount == "0.00"){
                  holder.setText(R.id.no_use_red_item_min,"无金额门槛")
               }else{
                  holder.setText(R.id.no_use_red_item_min,"满"+symbol+bonus!![position].min_goods_amount+"可用")
               }
            }

         }
      }

   }

   /**
    * Indents the first line of title by the width of tag so the title text starts after the tag.
    * The width is known only after layout, so the span is built in a pre-draw listener on tag. The
    * listener removes itself so it runs once, and it returns false to cancel that draw so the next
    * frame shows the new text.
    */
   fun calculateTag(tag: TextView,title:TextView , text: String?) {//处理一个rich-text标签
      val vto = tag.getViewTreeObserver()
      vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
         override fun onPreDraw(): Boolean {
            val ssb = SpannableString(text)
            // LeadingMarginSpan.Standard(first, rest) is given 0 for rest, so only the first line
            // is shifted and wrapped lines start at the left edge.
            ssb.setSpan(LeadingMarginSpan.Standard(tag.getWidth() + dip2px(tag.context, 0), 0), 0, ssb.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            title.text = ssb
            tag.getViewTreeObserver().removeOnPreDrawListener(this)
            return false
         }
      })

   }
   /**
    * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 3 dp at density 1.5
    * gives 4.5 + 0.5 = 5 px.
    */
   fun dip2px(context: Context, dpValue: Int): Int {//根据屏幕密度转化dp为px
      val scale = context.resources.displayMetrics.density
      return (dpValue * scale + 0.5).toInt()
   }

   override fun getItemViewType(position: Int): Int {
      return if (bonus!!.size >0){
         if (bounsUse=="11") 0 else 1
      }else{
         2
      }
   }

   /**
    * An empty list still reports one item so that the type-2 empty-state row is shown.
    */
   override fun getItemCount(): Int {
      return if (bonus!!.size >0){
         bonus!!.size
      }else{
         1
      }

   }
}
