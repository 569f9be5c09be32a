package uz.click.merchant.clickmerchant.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a settled list so that an item's start lines up with the start of the RecyclerView,
 * instead of LinearSnapHelper's centring. The first visible item is kept if at least half of it
 * shows, otherwise the next one is taken. Once the last item is fully visible nothing snaps, so
 * the end of the list can be reached.
 */
class StartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, OrientationHelper.createHorizontalHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, OrientationHelper.createVerticalHelper(layoutManager))
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }
        val helper = if (layoutManager.canScrollHorizontally())
            OrientationHelper.createHorizontalHelper(layoutManager)
        else
            OrientationHelper.createVerticalHelper(layoutManager)

        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION ||
            layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
        ) {
            return null
        }
        val first = layoutManager.findViewByPosition(firstPosition) ?: return null
        val visiblePart = helper.getDecoratedEnd(first) - helper.startAfterPadding
        return if (visiblePart >= helper.getDecoratedMeasurement(first) / 2)
            first
        else
            layoutManager.findViewByPosition(firstPosition + 1)
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int =
        helper.getDecoratedStart(targetView) - helper.startAfterPadding
}
