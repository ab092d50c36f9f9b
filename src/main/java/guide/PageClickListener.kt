package guide

import android.view.View
import com.dalvilio.garrysmod.modapk.ui.guide.GuideActivity

/** Next: scrolls to the next page; on the last page leaves like Skip. */
class PageClickListener(private val target: Any, private val n: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = target as GuideActivity
        val rv = activity.vb.rvBanner
        if (activity.pageIndex < rv.adapter!!.itemCount - 1) rv.smoothScrollToPosition(activity.pageIndex + 1)
        else ActionClickListener(activity, 0).onClick(v)
    }
}
