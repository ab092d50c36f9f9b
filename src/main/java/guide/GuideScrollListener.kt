/*
 * Keeps the guide screen's pageIndex and dots in step with the pager, updating only once scrolling
 * stops; PageClickListener reads pageIndex to scroll on or leave.
 */
package guide

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalvilio.garrysmod.modapk.ui.guide.GuideActivity

/** When the pages settle: the snapped page becomes pageIndex and only its dot is selected. */
class GuideScrollListener(
    private val snapHelper: PagerSnapHelper,
    private val llm: LinearLayoutManager,
    private val activity: GuideActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        // With no snapped view, such as an empty pager, nothing changes.
        val page = llm.getPosition(snapHelper.findSnapView(llm) ?: return)
        activity.pageIndex = page
        // Page 1, for example, selects ivDot2 and clears the other two dots.
        activity.vb.run { listOf(ivDot1, ivDot2, ivDot3) }.forEachIndexed { i, dot -> dot.isSelected = i == page }
    }
}
