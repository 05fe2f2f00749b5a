/*
 * Adapts the customer-service SDK's image-loader interface to Glide: each loadImage request
 * decodes the uri as a Bitmap at the asked size and hands it, or a failure, to the SDK's listener.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.UnicornImageLoader

/** Loads the customer-service SDK's images through Glide. */
class GlideImageLoader(context: Context) : UnicornImageLoader {

    private val context: Context = context.applicationContext

    override fun loadImage(uri: String, width: Int, height: Int, listener: UnicornImageLoader.Listener?) {
        // A non-positive width or height becomes SIZE_ORIGINAL, so Glide keeps the image's own
        // size on that side; e.g. (0, 120) asks for the original width and 120 px high.
        val w = if (width > 0) width else com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
        val h = if (height > 0) height else com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
        Glide.with(context).asBitmap().load(uri).into(object : CustomTarget<Bitmap>(w, h) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener?.onLoadComplete(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener?.onLoadFailed(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
