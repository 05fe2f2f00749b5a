/*
 * RecyclerView holder for an inflated item view. It offers chainable setters that find a child by
 * id and set its text, hint, visibility, colour, background or a Glide-loaded image. Build it with
 * onCreatMyViewHolder inside an adapter's onCreateViewHolder. Only getView(resId) caches lookups;
 * the setters call findViewById on every call.
 */
package com.pelberix.baselibrary.widgets

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelberix.baselibrary.utils.AppUtils

class BaseViewHolder(@JvmField val view: View, private val context: Context) : RecyclerView.ViewHolder(view) {
    /**
     * Maps a view id to its child view so repeated lookups in bind calls skip the view tree
     * search.
     */
    private val viewSparseArray: SparseArray<View> = SparseArray()

    fun getView(): View {
        return view
    }

    fun <T : View> getView(resId: Int): T {
        var view: View? = viewSparseArray.get(resId)
        // An id missing from the item caches null and then throws at the !! cast.
        if (view == null) {
            view = itemView.findViewById(resId)
            viewSparseArray.put(resId, view)
        }
        return view!! as T
    }

    fun setText(resId: Int, s: String?): BaseViewHolder {
        val textView = view.findViewById<View>(resId) as TextView
        // A null string leaves the previous text, so a recycled row can keep text from an earlier
        // item.
        if (s != null) {
            textView.text = s
        }
        return this
    }

    fun setHint(resId: Int, s: String?): BaseViewHolder {
        val textView = view.findViewById<View>(resId) as TextView
        if (s != null) {
            textView.hint = s
        }
        return this
    }

    fun setVisibility(resId: Int, visibility: Int): BaseViewHolder {
        val showView = view.findViewById<View>(resId)
        showView.visibility = visibility
        return this
    }

    fun setOnLineImage(resId: Int, url: String?): BaseViewHolder {
        val imageView = view.findViewById<View>(resId) as ImageView
        if (url != null) {
            // Caches both source and transformed images on disk and avoids hardware bitmaps.
            Glide.with(context).load(url).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(imageView)
        }
        return this
    }

    fun setOnLineImage(resId: Int, uri: Uri?): BaseViewHolder {
        val imageView = view.findViewById<View>(resId) as ImageView
        if (uri != null) {
            Glide.with(context).load(uri).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(imageView)
        }
        return this
    }

    fun setOnLineImage(resId: Int, url: Int?): BaseViewHolder {
        val imageView = view.findViewById<View>(resId) as ImageView
        if (url != null) {
            Glide.with(context).load(url).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(imageView)
        }
        return this
    }

    fun setColor(resId: Int, color: Int): BaseViewHolder {
        val textView = view.findViewById<TextView>(resId)
        // color is a colour resource id, and 0 leaves the current colour.
        if (color != 0) {
            textView.setTextColor(view.resources.getColor(color))
        }
        return this
    }

    fun setBackGround(resId: Int, resource: Int): BaseViewHolder {
        view.findViewById<View>(resId).setBackgroundResource(resource)
        return this
    }

    fun showText(resId: Int, money: String) {
        val textView = view.findViewById<TextView>(resId)
        val sp = SpannableString(money)
        //设置textSize
        sp.setSpan(
            AbsoluteSizeSpan(AppUtils.spToDp(context, 6f), true),
            money.length - 2,
            money.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        textView.text = sp
    }

    /**
     * 设置该布局的宽高
     *
     * @param resId    布局ID
     * @param width    宽度
     * @param height   高度
     */
    fun setLayout(resId: Int, width: Int, height: Int) {
        val layout = view.findViewById<View>(resId)
        val lp = layout.layoutParams
        lp.width = width
        lp.height = height
        layout.layoutParams = lp
    }

    companion object {
        /**
         * 跟Adapter中onCreateViewHolder方法一样使用
         */
        fun onCreatMyViewHolder(
                context: Context,
                viewGroup: ViewGroup,
                layoutId: Int
        ): BaseViewHolder {
            // attachToRoot is false so the parent's layout params apply while RecyclerView adds
            // the view itself.
            val view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false)
            return BaseViewHolder(view, context)
        }
    }
}
