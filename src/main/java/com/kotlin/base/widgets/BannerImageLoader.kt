package com.kotlin.base.widgets

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/** Shows each banner page's image (a URL or resource) through Glide. */
class BannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context.applicationContext).load(path).into(imageView)
    }
}
