/*
 * Full-screen image viewer opened through the "/Image/image" route. It registers with AppManager,
 * loads the URL from the "image" intent extra into the image view with Glide, and asks AppManager
 * to finish it when a touch goes down.
 */
package com.cyverel.baselibrary.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.cyverel.baselibrary.R
import com.cyverel.baselibrary.common.AppManager

@Route(path = "/Image/image")
class ImageActivity :Activity(){

    var image = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        setContentView(R.layout.activity_image)

        findViewById<RelativeLayout>(R.id.image_relativeLayout).setBackgroundColor(getResources()!!.getColor(R.color.web_back))

        init()
    }

    fun init(){
        // If the extra is absent, toString turns null into the text "null", and that text is what
        // Glide is given.
        image = getIntent().getStringExtra("image").toString()
        Glide.with(this).load(image).into(findViewById<ImageView>(R.id.image_iv))

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev!!.action) {
            MotionEvent.ACTION_DOWN -> AppManager.getInstance().finishActivity(this)
        }
        // The touch is still passed to super after finishing has been requested.
        return super.dispatchTouchEvent(ev)
    }

}
