/*
 * A step evaluator for animators: it returns the start value up to halfway and the end value
 * after, never blending the two.
 */
package com.cyverel.baselibrary.widgets

import android.animation.TypeEvaluator

class CursorEvaluator : TypeEvaluator<Any> {
    override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any? {
        return if (fraction <= 0.5f) {
            startValue
        } else {
            endValue
        }
    }
}
