package com.raldenia.ssp_mob

import android.app.Activity
import android.view.View

object Utils {
    /**
     * This is set on activity attach. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    /** The view's laid-out size in pixels, 0.0 before layout. */
    fun getSize(view: View): Size = Size(view.width.toDouble(), view.height.toDouble())

    class Size(val width: Double, val height: Double)
}
