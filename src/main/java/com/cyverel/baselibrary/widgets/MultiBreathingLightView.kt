/*
 * Builds a breathing-light widget. Each constructor inflates the same layout into this
 * RelativeLayout, looks up three child views and starts four endless ValueAnimators on them. The
 * center view pulses in scale, the outer view pulses in alpha, and the gradation view keeps
 * growing while it fades, all timed from one speed value. The animators run from construction,
 * are cancelled when the view leaves its window and start again when it is attached.
 */
package com.cyverel.baselibrary.widgets

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.cyverel.baselibrary.R

@SuppressLint("CustomViewStyleable", "InflateParams")
class MultiBreathingLightView : RelativeLayout {

    private lateinit var breathCenter: View
    private lateinit var breathOutCenter: View
    private lateinit var breathCenterGradation: View
    /**
     * Base period in milliseconds, read only by startRippleEffect during construction. The pulses
     * use mSpeed / 2 (1600 → 800 ms per direction) and the growing halo uses the full 1600 ms.
     */
    private var mSpeed: Long = 1600

    private val animators = ArrayList<ValueAnimator>()

    /**
     * All three constructors repeat the same steps. The lateinit views must be assigned before
     * startRippleEffect runs, because its listeners read them.
     */
    constructor(context: Context) : super(context) {
        val view: View = LayoutInflater.from(getContext()).inflate(R.layout.layout_breathing_view, this, true)

        breathCenter = view.findViewById(R.id.breath_center)
        breathOutCenter = view.findViewById(R.id.breath_out_center)
        breathCenterGradation = view.findViewById(R.id.breath_center_gradation)

        startRippleEffect()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view: View = LayoutInflater.from(getContext()).inflate(R.layout.layout_breathing_view, this, true)

        breathCenter = view.findViewById(R.id.breath_center)
        breathOutCenter = view.findViewById(R.id.breath_out_center)
        breathCenterGradation = view.findViewById(R.id.breath_center_gradation)

        startRippleEffect()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view: View = LayoutInflater.from(getContext()).inflate(R.layout.layout_breathing_view, this, true)

        breathCenter = view.findViewById(R.id.breath_center)
        breathOutCenter = view.findViewById(R.id.breath_out_center)
        breathCenterGradation = view.findViewById(R.id.breath_center_gradation)

        startRippleEffect()
    }

    @SuppressLint("Recycle")
    private fun startRippleEffect() {
        // 向外扩散的
        val animator: ValueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f)
        // A repeat count of -1 is the same as ValueAnimator.INFINITE.
        animator.repeatCount = -1
        animator.duration = mSpeed / 2
        animator.addUpdateListener {
            breathOutCenter.alpha = it.animatedValue as Float
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
        }
        animator.start()
        // 中心点缩小放大
        val animator2: ValueAnimator = ValueAnimator.ofFloat(1.0f, 0.8f)
        animator2.repeatCount = ValueAnimator.INFINITE
        // REVERSE makes the scale run 1.0 → 0.8 → 1.0, so one full shrink-and-grow cycle takes
        // mSpeed (800 ms each way).
        animator2.repeatMode = ValueAnimator.REVERSE
        animator2.duration = mSpeed / 2
        animator2.addUpdateListener {
            breathCenter.scaleX = (it.animatedValue as Float)
            breathCenter.scaleY = (it.animatedValue as Float)
            animator2.repeatCount = ValueAnimator.INFINITE
            animator2.repeatMode = ValueAnimator.REVERSE
        }
        animator2.start()

        // 放大消失的效果
        val animator3: ValueAnimator = ValueAnimator.ofFloat(1.0f, 1.4f)
        animator3.repeatCount = -1
        // With no REVERSE mode the halo jumps back to scale 1.0 each cycle, which gives the
        // outward expand-and-vanish ripple.
        animator3.duration = mSpeed
        animator3.addUpdateListener {
            breathCenterGradation.scaleX = (it.animatedValue as Float)
            breathCenterGradation.scaleY = (it.animatedValue as Float)
            animator3.repeatCount = ValueAnimator.INFINITE
        }
        animator3.start()

        // 放大消失渐变效果
        val animator4: ValueAnimator = ValueAnimator.ofFloat(1.0f, 0.3f)
        animator4.repeatCount = -1
        // Same duration and start moment as animator3, so the halo's fade from 1.0 to 0.3 alpha
        // stays in step with its growth from 1.0 to 1.4.
        animator4.duration = mSpeed
        animator4.addUpdateListener {
            breathCenterGradation.alpha = (it.animatedValue as Float)
            animator4.repeatCount = ValueAnimator.INFINITE
        }
        animator4.start()
        animators.addAll(listOf(animator, animator2, animator3, animator4))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animators.forEach { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        animators.forEach { it.cancel() }
        super.onDetachedFromWindow()
    }

}
