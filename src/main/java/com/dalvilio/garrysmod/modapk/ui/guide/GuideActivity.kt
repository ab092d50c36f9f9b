/*
 * Shows a three-page horizontal guide. inflateBinding builds the view binding and fails at once if
 * any required child is absent. init then wires the banner RecyclerView with a PagerSnapHelper, so
 * each swipe settles on exactly one page. A GuideScrollListener receives that same snap helper,
 * the layout manager and this activity. The skip and next text views get click listeners built
 * with this activity, and the first dot starts selected to match page 0.
 */
package com.dalvilio.garrysmod.modapk.ui.guide

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import base.BaseActivity
import com.dalvilio.garrysmod.modapk.R
import app.core.EventReporter
import databinding.ActivityGuideBinding
import guide.ActionClickListener
import guide.GuideAdapter
import guide.GuideScrollListener
import guide.PageClickListener
import androidx.viewbinding.ViewBindings

class GuideActivity : BaseActivity<ActivityGuideBinding>() {

    private companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Current page position. It starts at DEFAULT_INDEX, which agrees with the first dot being
     * selected in init. It is public and mutable, so code outside this class can change it.
     */
    var pageIndex = DEFAULT_INDEX

    /**
     * Created on first access to value, which happens in init when the adapter is attached to the
     * RecyclerView.
     */
    private val guideAdapter = lazy { GuideAdapter() }

    override fun inflateBinding(): ActivityGuideBinding {
        val view = layoutInflater.inflate(R.layout.activity_guide, null, false)
        // id always holds the ID being looked up, so when a lookup returns null the exception
        // below names the first missing view. For example, a layout lacking iv_dot3 reports
        // iv_dot3, after both earlier dots were found.
        var id = R.id.iv_dot1
        val ivDot1 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_dot1)
        if (ivDot1 != null) {
            id = R.id.iv_dot2
            val ivDot2 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_dot2)
            if (ivDot2 != null) {
                id = R.id.iv_dot3
                val ivDot3 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_dot3)
                if (ivDot3 != null) {
                    id = R.id.rv_banner
                    val rvBanner = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_banner)
                    if (rvBanner != null) {
                        id = R.id.tv_next
                        val tvNext = ViewBindings.findChildViewById<TextView>(view, R.id.tv_next)
                        if (tvNext != null) {
                            id = R.id.tv_skip
                            val tvSkip = ViewBindings.findChildViewById<TextView>(view, R.id.tv_skip)
                            if (tvSkip != null) {
                                return ActivityGuideBinding(
                                    view as ConstraintLayout,
                                    ivDot1,
                                    ivDot2,
                                    ivDot3,
                                    rvBanner,
                                    tvNext,
                                    tvSkip
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun init() {
        EventReporter.report("guideView", null)

        // The same layout manager instance goes to the RecyclerView and to GuideScrollListener.
        // Passing a separate one would leave the listener reading a manager the list does not use.
        val llm = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        vb.rvBanner.adapter = guideAdapter.value
        vb.rvBanner.layoutManager = llm
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(vb.rvBanner)
        vb.rvBanner.addOnScrollListener(GuideScrollListener(pagerSnapHelper, llm, this))

        // Replace the pages only when the list instance differs
        val adapter = guideAdapter.value
        val pages = arrayListOf("1", "2", "3")
        // The pages list is newly created just above, so it never matches the adapter's current
        // list by reference, and the three pages are installed.
        if (pages !== adapter.items) {
            adapter.items = pages
            // Makes the RecyclerView rebind after the list swap; without it the old, empty
            // contents would stay on screen.
            adapter.notifyDataSetChanged()
        }

        vb.ivDot1.isSelected = true

        vb.tvSkip.setOnClickListener(ActionClickListener(this, 0))
        vb.tvNext.setOnClickListener(PageClickListener(this, 0))
    }

}
