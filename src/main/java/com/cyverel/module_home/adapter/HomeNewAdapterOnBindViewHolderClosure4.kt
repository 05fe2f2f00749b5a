/*
 * Glide target that, once a bitmap has loaded, sets it as the background of the relativeLayout in
 * a HomeNewAdapter.ThreeViewHolder.
 */
package com.cyverel.module_home.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class HomeNewAdapterOnBindViewHolderClosure4 internal constructor(private val holder: RecyclerView.ViewHolder) :
    SimpleTarget<Bitmap>() {
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // The holder must be a ThreeViewHolder whose relativeLayout is set, or the cast or the !!
        // throws.
        val drawable = BitmapDrawable(resource)
          (holder as HomeNewAdapter.ThreeViewHolder).relativeLayout!!.background = drawable
    }
}
