/*
 * Glide target that, once a bitmap has loaded, wraps it in a BitmapDrawable and sets it as the
 * relativeLayout background of a HotGoodsViewHolder.
 */
package com.cyverel.module_home.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class HomeAdapterOnBindClosure3 : SimpleTarget<Bitmap> {
    private val holder: RecyclerView.ViewHolder

    internal constructor(holder: RecyclerView.ViewHolder) : super() {
        this.holder = holder
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val d = BitmapDrawable(resource)
        (holder as HomeAdapter.HotGoodsViewHolder).relativeLayout!!.background = d
    }

}
