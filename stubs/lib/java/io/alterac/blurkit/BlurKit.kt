// Stands in for BlurKit (a renderer): init, and a BlurLayout that is a plain FrameLayout and does not blur.
package io.alterac.blurkit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

object BlurKit {
    /** The application context given to init, or null before init. */
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}

/** Keeps the view it would blur and whether blurring is on; draws its children unchanged. */
class BlurLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var activityView: View? = null
        private set
    var isBlurring = false
        private set

    fun setActivityView2(view: View) {
        activityView = view
    }

    fun startBlur() {
        isBlurring = true
    }

    fun pauseBlur() {
        isBlurring = false
    }
}
