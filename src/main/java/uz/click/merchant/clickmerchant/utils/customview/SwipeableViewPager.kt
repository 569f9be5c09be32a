package uz.click.merchant.clickmerchant.utils.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose paging by swipe can be turned off. When off, touches neither start a drag
 * nor are taken by the pager, so pages change only through setCurrentItem. On by default.
 */
class SwipeableViewPager(context: Context, attributeSet: AttributeSet?) :
    ViewPager(context, attributeSet) {

    private var swipeable = true

    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        swipeable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        swipeable && super.onTouchEvent(ev)
}
