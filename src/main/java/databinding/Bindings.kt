/*
 * View-binding holders for the splash, main, guide, list and detail screens and for the download
 * row. Each keeps its root private behind getRoot and exposes its child views as fields; the
 * screen bindings get their views through the constructor, and only the row binding can look its
 * views up itself.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvilio.garrysmod.modapk.R
import com.dalvilio.garrysmod.modapk.widget.ProgressBarView

class ActivitySplashBinding(private val root: ConstraintLayout, val progressView: ProgressBarView) : ViewBinding {
    override fun getRoot() = root
}

class ActivityMainBinding(
    private val root: ConstraintLayout, val btnStart: Button, val flAd: FrameLayout,
    val flBanner: FrameLayout, val rvInstall: RecyclerView
) : ViewBinding {
    override fun getRoot() = root
}

class ActivityGuideBinding(
    private val root: ConstraintLayout, val ivDot1: ImageView, val ivDot2: ImageView, val ivDot3: ImageView,
    val rvBanner: RecyclerView, val tvNext: TextView, val tvSkip: TextView
) : ViewBinding {
    override fun getRoot() = root
}

class ActivityListBinding(private val root: ConstraintLayout, val flBanner: FrameLayout, val rv: RecyclerView) :
    ViewBinding {
    override fun getRoot() = root
}

class ActivityDetailBinding(
    private val root: ConstraintLayout, val btnDownload: FrameLayout, val flBanner: FrameLayout,
    val ivIcon: ImageView, val tvTitle: TextView
) : ViewBinding {
    override fun getRoot() = root
}

class ItemDownloadBinding(
    private val root: View, val adContainer: FrameLayout, val icon: ImageView,
    val title: TextView, val likes: TextView, val comments: TextView
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * Looks up the ad container, icon, title, likes and comments among view's descendants in
         * that order; the first one missing stops with a NullPointerException naming its resource,
         * so a layout lacking a child fails at bind time instead of on first use.
         */
        fun bind(view: View): ItemDownloadBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ItemDownloadBinding(view, find(R.id.ad_container), find(R.id.icon), find(R.id.title),
                find(R.id.likes), find(R.id.comments))
        }
    }
}
