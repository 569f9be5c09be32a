/*
 * Paints a fresh copy of the current day's header over the list on every frame. onDrawOver takes
 * the top child's adapter position and asks the StickyHeaderInterface for its header position and
 * layout. It then inflates and binds the header, and fixLayoutSize measures it. Last it looks for
 * the row crossing the header's bottom edge; if that row is itself a header, the copy is shifted
 * up so the new header pushes it out.
 */
package uz.click.merchant.clickmerchant.views.main.reports.utils

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the day that the top row belongs to, pinned at the top of the list; the next
 * day's header pushes it up as it arrives.
 */
class StickHeaderItemDecoration(private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.getHeaderPositionForItem(topPosition)
        val layout = listener.getHeaderLayout(headerPosition, topPosition)
        if (layout == 0) return
        // Inflated anew on each draw; parent only supplies layout params, and the view is never
        // attached to the list.
        val header = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        listener.bindHeaderData(header, topPosition, headerPosition)
        fixLayoutSize(parent, header)

        // fixLayoutSize lays the header out at top 0, so its bottom equals its measured height.
        val contactPoint = header.bottom
        val childInContact = parent.children().firstOrNull { it.bottom > contactPoint && it.top <= contactPoint }
        // coerceAtLeast(0) turns NO_POSITION (-1), as for a row being removed, into 0 before
        // isHeader is asked.
        val pushed = childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact).coerceAtLeast(0))
        c.save()
        // Example: header 48 px tall, next header row's top at 30 px: the copy is drawn at 30 - 48
        // = -18, so only its lower 30 px show.
        c.translate(0f, if (pushed) (childInContact!!.top - header.height).toFloat() else 0f)
        header.draw(c)
        c.restore()
    }

    private fun RecyclerView.children() = (0 until childCount).map { getChildAt(it) }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        // Width is exactly the list's minus its padding, as the header's layout params allow;
        // height is unbounded, so the header takes its natural height.
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    interface StickyHeaderInterface {
        /**
         * The position of the header that itemPosition belongs to.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /**
         * The header's layout, or 0 for none.
         */
        fun getHeaderLayout(headerPosition: Int, itemPosition: Int): Int

        fun bindHeaderData(header: View, itemPosition: Int, headerPosition: Int)

        fun isHeader(itemPosition: Int): Boolean
    }
}
