/*
 * Lists attachment slots from a fetched bean in a RecyclerView, one row per rzfile entry, and
 * tracks the photo the user picked for each slot. An entry with exactly one background image shows
 * a single front picture; any other count shows a front and a back picture. Front choices live in
 * one array and back choices in another, both indexed by row position. Front choices are written
 * through setListUri. Back choices are written through the back property, which targets the row
 * whose back image was tapped last. Taps are passed to the registered listener with the row
 * position and the entry's rzfile_type.
 */
package com.cyverel.module_record.adapter

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.pelberix.baselibrary.widgets.BaseViewHolder
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.GetAnnexBean

class AnnexAdapter(val context: Context , val annexBean: GetAnnexBean) : RecyclerView.Adapter<BaseViewHolder>(){

    private var onItemClickListener: onAnnexItemClickListener? = null

    /**
     * Sized once from getItemCount while the object is built; annexBean is already set because it
     * is a constructor property. With three rzfile entries, both arrays hold three nulls, and
     * valid positions are 0 to 2.
     */
    private var list = arrayOfNulls<Uri>(itemCount)
    private var backList = arrayOfNulls<Uri>(itemCount)
    /**
     * -1 means no back image has been tapped yet. In that state the getter returns null and the
     * setter does nothing.
     */
    private var backPosition = -1

    /**
     * Intended to follow a back tap: tapping the back image at row 2 sets backPosition to 2, so
     * assigning back then fills backList[2]. Neither accessor notifies the adapter, so the row
     * shows the new image only after it is rebound.
     */
    var back: Uri?
        get() = backList.getOrNull(backPosition)
        set(backBank) {
            if (backPosition in backList.indices) {
                backList[backPosition] = backBank
            }
        }

    /**
     * Returns the live array rather than a copy, so writes into it change what onBindViewHolder
     * shows.
     */
    val listUri: Array<Uri?>
        get() = list

    /**
     * Does not notify the adapter; the caller must refresh the row so the new front picture
     * appears.
     */
    fun setListUri(position: Int, list: Uri?) {
        this.list[position] = list
    }

    fun setOnAnnexItemClickListener(onAnnexItemClickListener: onAnnexItemClickListener) {
        this.onItemClickListener = onAnnexItemClickListener
    }

    /**
     * Both callbacks receive the adapter position and the entry's rzfile_type string.
     */
    interface onAnnexItemClickListener {
        fun onFrontClick(position: Int, type: String)
        fun onBackClick(position: Int, type: String)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BaseViewHolder {
        Log.d("yiyi", annexBean.data.rzfile[position].rzfile_background_img.size.toString() + "数组长度")
        // Every row inflates the same two-photo layout; single-image rows hide the back block
        // while binding.
        return BaseViewHolder.onCreatMyViewHolder(context, viewGroup, R.layout.layout_annex_double_photo_item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // The else branch reads background images 0 and 1, so it expects at least two entries.
        if (annexBean.data.rzfile[position].rzfile_background_img.size == 1) {
            holder.setText(R.id.annex_title_double, "${annexBean.data.rzfile[position].rzfile_name}")
            holder.setText(R.id.annex_item_hint_double, "${annexBean.data.rzfile[position].rzfile_desc}")

            // The back block is hidden only here and shown again in the other branch, because
            // recycled holders move between single-image and two-image rows.
            holder.itemView.findViewById<RelativeLayout>(R.id.annex_up_photo_pay_bank_double).visibility = View.GONE

            // Once a front photo is chosen, it replaces the sample image, the overlay image is
            // shown and the change-photo block is hidden. Otherwise the sample image and
            // change-photo block show.
            if (list!![position] != null) {
                holder.setOnLineImage(R.id.annex_pay_bank_front, list!![position])
               holder.itemView.findViewById<ImageView>(R.id.encrypt_annex_pay_bank_one).visibility = View.VISIBLE
               holder.itemView.findViewById<RelativeLayout>(R.id.annex_change_photo_pay_bank_one).visibility = View.GONE
            } else {
                holder.setOnLineImage(R.id.annex_pay_bank_front, annexBean.data.rzfile[position].rzfile_background_img[0])
                holder.itemView.findViewById<ImageView>(R.id.encrypt_annex_pay_bank_one).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.annex_change_photo_pay_bank_one).visibility = View.VISIBLE
            }

            // Click handlers are attached only if a listener was set before this row binds;
            // single-image rows get no back handler.
            if (onItemClickListener != null) {
                holder.itemView.findViewById<ImageView>(R.id.annex_pay_bank_front).setOnClickListener {
                    onItemClickListener!!.onFrontClick(position, annexBean.data.rzfile[position].rzfile_type)
                }
            }

        } else {

            holder.setText(R.id.annex_title_double, "${annexBean.data.rzfile[position].rzfile_name}")
            holder.setText(R.id.annex_item_hint_double, "${annexBean.data.rzfile[position].rzfile_desc}")
            holder.setOnLineImage(R.id.annex_pay_bank_back, annexBean.data.rzfile[position].rzfile_background_img[1])
            holder.setOnLineImage(R.id.annex_pay_bank_front, annexBean.data.rzfile[position].rzfile_background_img[0])
            holder.itemView.findViewById<RelativeLayout>(R.id.annex_up_photo_pay_bank_double).visibility = View.VISIBLE

            if (onItemClickListener != null) {
                holder.itemView.findViewById<ImageView>(R.id.annex_pay_bank_front).setOnClickListener {
                    onItemClickListener!!.onFrontClick(position, annexBean.data.rzfile[position].rzfile_type)
                }
                holder.itemView.findViewById<ImageView>(R.id.annex_pay_bank_back).setOnClickListener {
                    // Recorded before the callback, so a later assignment to back lands on this
                    // row.
                    backPosition = position
                    onItemClickListener!!.onBackClick(position, annexBean.data.rzfile[position].rzfile_type)
                }
            }

            if (list!![position] != null) {
                holder.setOnLineImage(R.id.annex_pay_bank_front, list!![position])
                holder.itemView.findViewById<ImageView>(R.id.encrypt_annex_pay_bank_one).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.annex_change_photo_pay_bank_one).visibility = View.GONE
            } else {
                holder.setOnLineImage(R.id.annex_pay_bank_front, annexBean.data.rzfile[position]!!.rzfile_background_img[0])
                holder.itemView.findViewById<ImageView>(R.id.encrypt_annex_pay_bank_one).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.annex_change_photo_pay_bank_one).visibility = View.VISIBLE
            }

            // Same pattern as the front picture, using backList and the second overlay and
            // change-photo views.
            if (backList[position] != null) {
                holder.setOnLineImage(R.id.annex_pay_bank_back, backList[position])
               holder.itemView.findViewById<ImageView>(R.id.encrypt_annex_pay_bank_two).visibility = View.VISIBLE
               holder.itemView.findViewById<RelativeLayout>(R.id.annex_change_photo_pay_bank_two).visibility = View.GONE
            } else {
                holder.setOnLineImage(R.id.annex_pay_bank_back, annexBean.data.rzfile[position]!!.rzfile_background_img[1])
               holder.itemView.findViewById<ImageView>(R.id.encrypt_annex_pay_bank_two).visibility = View.GONE
               holder.itemView.findViewById<RelativeLayout>(R.id.annex_change_photo_pay_bank_two).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Also called during construction to size the two URI arrays.
     */
    override fun getItemCount(): Int {
        Log.e("yiyi", "${annexBean.data.rzfile.size}长度")
        return  annexBean.data.rzfile.size
    }
}
