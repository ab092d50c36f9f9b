/*
 * Lists the mod images in a vertical RecyclerView with placeholder 0 entries mixed in. It also
 * shows a banner that reloads on each resume. OpenDetailAction maps a tapped row back to its index
 * in modImages and opens DetailActivity with that index as "position".
 */
package com.dalvilio.garrysmod.modapk.ui.list

import android.content.Intent
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BannerLoader
import base.BaseActivity
import com.dalvilio.garrysmod.modapk.R
import app.core.EventReporter
import databinding.ActivityListBinding
import app.list.adapter.DownloadAdapter
import listing.ItemClickListener
import androidx.viewbinding.ViewBindings

class ListActivity : BaseActivity<ActivityListBinding>() {

    private companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Created on first read of the adapter property, which init triggers.
     */
    private val lazyAdapter = lazy { DownloadAdapter() }

    override fun inflateBinding(): ActivityListBinding {
        val view = layoutInflater.inflate(R.layout.activity_list, null, false)
        var id = R.id.fl_banner
        val flBanner = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_banner)
        if (flBanner != null) {
            id = R.id.rv
            val rv = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv)
            if (rv != null) {
                return ActivityListBinding(view as ConstraintLayout, flBanner, rv)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun init() {
        EventReporter.report("modListView", null)

        vb.rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        vb.rv.adapter = adapter

        val list = mutableListOf<Int>()

        list.addAll(adapter.modImages.toList())

        // Each insertion shifts later items, so the order matters. For example, images a0 to a6
        // become a0 a1 0 a2 a3 0 a4 a5 0 a6, with a placeholder after every two images. modImages
        // needs at least six entries, or add(8, ...) throws IndexOutOfBoundsException.
        list.add(2, DEFAULT_INDEX)
        list.add(5, DEFAULT_INDEX)
        list.add(8, DEFAULT_INDEX)

        adapter.setNewInstance(list)

        adapter.setOnItemClickListener(ItemClickListener(this, DEFAULT_INDEX))

    }

    override fun onResume() {
        super.onResume()
        BannerLoader.load(
            this,
            vb.flBanner
        )
    }

    class OpenDetailAction(private val activity: ListActivity, private val position: Int) : () -> Unit {

        override fun invoke() {
            // indexOf returns the first match. A placeholder row therefore maps to the first 0 in
            // modImages, or to -1 if there is none, and DetailActivity rejects -1 by finishing.
            // Example: row 3 of the list above holds a2, giving p = 2.
            val p = activity.adapter.modImages.indexOf(
                activity.adapter.data[position]
            )
            activity.startActivity(
                Intent(activity, DetailActivity::class.java)
                    .putExtra("position", p)
            )
        }

    }

    val adapter
        get() = lazyAdapter.value

}
