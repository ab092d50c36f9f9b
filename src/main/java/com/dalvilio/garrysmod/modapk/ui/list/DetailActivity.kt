/*
 * Shows one mod pack chosen by the "position" intent extra: its image and a 1-based title, plus a
 * download button and a banner area. The position is read lazily once through
 * IntentPositionProvider and checked in init, which closes the screen when the value falls outside
 * 0 to 6. BitmapSaver writes the selected image as a JPEG into the app's internal files folder and
 * hands that path to ImageCopyCallback, which copies it to outputPath. outputPath is fixed when
 * the activity object is created, so every save from one instance targets the same file.
 */
package com.dalvilio.garrysmod.modapk.ui.list

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import ads.BannerLoader
import base.BaseActivity
import com.dalvilio.garrysmod.modapk.App
import com.dalvilio.garrysmod.modapk.R
import app.core.EventReporter
import common.ModImages
import databinding.ActivityDetailBinding
import guide.ActionClickListener
import app.util.AppContext
import androidx.viewbinding.ViewBindings
import java.io.File
import java.io.FileOutputStream

class DetailActivity : BaseActivity<ActivityDetailBinding>() {

    companion object {

        private const val DEFAULT_POSITION = 0

    }

    /**
     * lazy takes the provider as its initializer, so the intent is read on the first getPosition
     * call. That call comes after the activity has its intent, and the result, possibly null, is
     * cached for later calls.
     */
    private val positionProvider = lazy(IntentPositionProvider())

    override fun inflateBinding(): ActivityDetailBinding {
        val view = layoutInflater.inflate(R.layout.activity_detail, null, false)
        var id = R.id.btn_download
        val btnDownload = ViewBindings.findChildViewById<FrameLayout>(view, R.id.btn_download)
        if (btnDownload != null) {
            id = R.id.cv
            // The card view must exist but is not kept in the binding.
            if (ViewBindings.findChildViewById<CardView>(view, R.id.cv) != null) {
                id = R.id.fl_banner
                val flBanner = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_banner)
                if (flBanner != null) {
                    id = R.id.iv_icon
                    val ivIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
                    if (ivIcon != null) {
                        id = R.id.tv_title
                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                        if (tvTitle != null) {
                            return ActivityDetailBinding(
                                view as ConstraintLayout,
                                btnDownload,
                                flBanner,
                                ivIcon,
                                tvTitle
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // Target file in the public pictures folder: <Pictures>/<package>/<time>.jpg
    val outputPath =
        StringBuilder().append(
            if ("mounted" == Environment.getExternalStorageState())
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)?.absolutePath ?: ""
            else
                ""
        )
            .append(File.separator)
            .append(App.instance.packageName)
            .append(File.separator)
            .append(System.currentTimeMillis())
            .append(".jpg")
            .toString()

    override fun init() {
        // A null position counts as DEFAULT_POSITION. Anything below 0 or above 6 ends the screen
        // before ModImages.images is indexed; for example, an extra of 7 finishes at once.
        if ((getPosition() ?: DEFAULT_POSITION) < DEFAULT_POSITION
            || (getPosition() ?: DEFAULT_POSITION) > 6
        ) {
            finish()
            return
        }

        EventReporter.report("downloadView", null)

        vb.ivIcon.setImageResource(
            ModImages.images[getPosition() ?: DEFAULT_POSITION]
        )
        // Titles are 1-based: position 2 shows the mod_pack string followed by 3.
        vb.tvTitle.text = "${getString(R.string.mod_pack)} ${getPosition()!! + 1}"

        vb.btnDownload.setOnClickListener(ActionClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // The banner is requested on every resume, not once in init, so returning to this screen
        // loads it again.
        BannerLoader.load(
            this,
            vb.flBanner
        )
    }


    /**
     * A missing extra yields DEFAULT_POSITION 0. The result is null only when the activity had no
     * intent at first access.
     */
    fun getPosition() = positionProvider.value


    /**
     * A callable job that saves the current pack image. It reads the position through the
     * activity, so the saved image matches the one init displayed.
     */
    class BitmapSaver(private val activity: DetailActivity) : () -> Unit {

        override fun invoke() {
            val resources: Resources = activity.getResources()
            // Decodes the drawable at the same index the icon uses, with a null position falling
            // back to 0.
            val dr = BitmapFactory.decodeResource(
                resources, ModImages.images[
                        activity.getPosition() ?: DEFAULT_POSITION
                ]
            )
            val afterCopy = ImageCopyCallback(
                activity
            )
            try {
                // Each save gets an internal file named by the current millisecond. That timestamp
                // is separate from the one outputPath took at construction.
                val file =
                    StringBuilder().append(
                        AppContext.get().filesDir?.absolutePath ?: ""
                    )
                        .append(File.separator)
                        .append(System.currentTimeMillis())
                        .append(".jpg")
                        .toString()
                val fos = FileOutputStream(file)
                // use closes the stream even if compress throws; 100 is the highest JPEG quality
                // setting.
                fos.use { dr.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                afterCopy(file)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("DetailActivity", "saveBimapAsWebp bug: $e")
                // Any failure, including a write error, still calls the callback, with an empty
                // path, so the callback step runs in both branches.
                afterCopy("")
            }
        }

    }

    private inner class IntentPositionProvider : () -> Int? {

        /**
         * Being an inner class lets it read this activity's intent.
         */
        override fun invoke() = intent?.getIntExtra("position", DEFAULT_POSITION)

    }

}
