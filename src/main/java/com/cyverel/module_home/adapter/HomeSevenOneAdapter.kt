/*
 * Shows a row of title and description items where exactly one item is highlighted at a time. The
 * selection is kept in isClicks, indexed by position. A tap clears every flag, sets the tapped one
 * and redraws all rows. It then sends a "change" broadcast carrying the position as a string, for
 * other components to react to.
 */
package com.cyverel.module_home.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.HomeBean

class HomeSevenOneAdapter(var context:Context):RecyclerView.Adapter<BaseViewHolder>() {
    var bean:List<HomeBean.DataBeanX.IndexConfigBean.DataBean>?=null
    /**
     * Counts bind calls. It is 0 only before the first bind ever happens.
     */
    var number:Int=0
    val isClicks= arrayListOf<Boolean>()

    fun setData(bean:List<HomeBean.DataBeanX.IndexConfigBean.DataBean>){
        this.bean=bean
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.onCreatMyViewHolder(context,parent,R.layout.home_seven_one_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.home_seven_one_title,bean!![position].title)
        holder.setText(R.id.home_seven_one_desc,bean!![position].desc)

        // Appends bean.size false entries on every bind, so that isClicks[position] exists before
        // it is read. Only indexes 0 to size-1 are ever used.
        for (i in 0 until bean!!.size){
            isClicks.add(false)
        }
        // the first item starts out selected on the very first bind
        if (number==0){
            // Item 0 starts highlighted only if the very first bind is for position 0.
            if (position==0){
                isClicks[0]=true
            }
        }


        holder.itemView.setOnClickListener {
            // Clearing every flag first keeps at most one row selected after a tap.
            for (i in 0 until  bean!!.size){
                isClicks[i]=false
            }
            isClicks[position]=true
            notifyDataSetChanged()
            // For example, tapping the third row sends the extra "position" with the value "2".
            var intent = Intent("change")
            intent.putExtra("position",position.toString())
            context.sendBroadcast(intent)
        }
        if (isClicks[position]){
            holder.setBackGround(R.id.home_seven_one_desc,R.drawable.home_seven_one_background)
            holder.setColor(R.id.home_seven_one_desc,com.cyverel.baselibrary.R.color.colorWhite)
            holder.setColor(R.id.home_seven_one_title,com.cyverel.baselibrary.R.color.Blue)
        }else{
            // A background resource of 0 is passed for unselected rows, in place of the highlight
            // drawable.
            holder.setBackGround(R.id.home_seven_one_desc,0)
            holder.setColor(R.id.home_seven_one_desc,com.cyverel.baselibrary.R.color.Gray_Three)
            holder.setColor(R.id.home_seven_one_title,com.cyverel.baselibrary.R.color.Black_One)
        }
        // Once this is non-zero, the first-item default above is never applied again.
        number++
    }

    override fun getItemCount(): Int {
        return bean?.size ?: 0
    }
}
