/*
 * Binds rows of the download list, where each item is either a drawable resource for a mod pack or
 * 0 for an ad slot. Ad rows show the ad container, build a native ad view from a separately
 * inflated layout and ask a new NativeAd to load into the container. Content rows hide that
 * container and fill in the icon, a numbered title and random like and comment counts. Both kinds
 * share the item_download layout.
 */
package app.list.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBindings
import callbacks.NativeAdCallbacks
import com.dalvilio.garrysmod.modapk.R
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ads.AdConfig
import common.ModImages
import databinding.ItemDownloadBinding
import nativeads.NativeAd
import kotlin.random.Random

class DownloadAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_download) {
    val modImages: Array<Int> = ModImages.images

    /**
     * Positions 2, 5, 8 and so on report view type 0 and the rest type 1; convert chooses ad or
     * content from the item value, not from this type.
     */
    override fun getDefItemViewType(position: Int): Int {
        return if ((position + 1) % 3 == 0) 0 else 1
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        if (item == 0) {
            // Both paths set the container's visibility because reused rows can switch between ad
            // and content items.
            val adContainer = ItemDownloadBinding.bind(holder.itemView).adContainer.apply {
                visibility = View.VISIBLE
            }

            Log.d("DownloadAdapter", "position: ${getItemPosition(item)}")
            val activity = context as Activity

            // A blank configured unit id falls back to the literal placeholder id.
            val itemUnifiedId = if (AdConfig.nativeUnitId().isBlank()) "YOUR_NATIVE_AD_UNIT_ID" else AdConfig.nativeUnitId()
            // A new loader is created on every ad bind, with a listener that ignores child clicks.
            val adLoader = NativeAd(activity, 6, itemUnifiedId, EmptyAdapterListener())

            val adContext = context
            // The ad layout is not attached here; it goes to the loader along with the container.
            val nativeAdView = LayoutInflater.from(context).inflate(R.layout.ad_unified_list, null)

            // Resolve the native ad views; a missing one is reported by its resource name
            var missingId = R.id.native_ad_content_image_area
            // Each lookup runs only if the one before it succeeded.
            val contentImageArea = ViewBindings.findChildViewById<FrameLayout>(nativeAdView, R.id.native_ad_content_image_area)
            if (contentImageArea != null) {
                missingId = R.id.native_ad_desc
                val desc = ViewBindings.findChildViewById<TextView>(nativeAdView, R.id.native_ad_desc)
                if (desc != null) {
                    missingId = R.id.native_ad_from
                    val from = ViewBindings.findChildViewById<TextView>(nativeAdView, R.id.native_ad_from)
                    if (from != null) {
                        missingId = R.id.native_ad_image
                        val image = ViewBindings.findChildViewById<ImageView>(nativeAdView, R.id.native_ad_image)
                        if (image != null) {
                            missingId = R.id.native_ad_install_btn
                            val installBtn = ViewBindings.findChildViewById<AppCompatButton>(nativeAdView, R.id.native_ad_install_btn)
                            if (installBtn != null) {
                                missingId = R.id.native_ad_logo
                                val logo = ViewBindings.findChildViewById<FrameLayout>(nativeAdView, R.id.native_ad_logo)
                                if (logo != null) {
                                    missingId = R.id.native_ad_title
                                    val title = ViewBindings.findChildViewById<TextView>(nativeAdView, R.id.native_ad_title)
                                    if (title != null) {
                                        missingId = R.id.native_self_adlogo
                                        // native_self_adlogo only has to exist; it is not passed
                                        // to the view binder.
                                        if ((ViewBindings.findChildViewById<View>(nativeAdView, R.id.native_self_adlogo) as ImageView?) != null) {
                                            // The inflated root must be a RelativeLayout, or this
                                            // cast throws.
                                            val root = nativeAdView as RelativeLayout
                                            // Views are mapped to ad assets by id: desc becomes
                                            // the body, from the advertiser, image the icon, the
                                            // content area the media, logo the options view and
                                            // the install button the call to action.
                                            val adView = MaxNativeAdView(
                                                MaxNativeAdViewBinder.Builder(root)
                                                    .setTitleTextViewId(title.id)
                                                    .setBodyTextViewId(desc.id)
                                                    .setAdvertiserTextViewId(from.id)
                                                    .setIconImageViewId(image.id)
                                                    .setMediaContentViewGroupId(contentImageArea.id)
                                                    .setOptionsContentViewGroupId(logo.id)
                                                    .setCallToActionButtonId(installBtn.id)
                                                    .build(),
                                                adContext
                                            )
                                            adLoader.load(adContainer, adView, false, NativeAdCallbacks.DEFAULT)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + nativeAdView.resources.getResourceName(missingId)
            )
        }
        val binding = ItemDownloadBinding.bind(holder.itemView)
        binding.adContainer.apply {
            visibility = View.GONE
        }
        binding.icon.setImageResource(item)
        // Numbering starts at 1 from the icon's place in modImages: the third icon shows as pack 3. An
        // item not in modImages gives 0.
        binding.title.text = context.getString(R.string.mod_pack) + " ${modImages.indexOf(item) + 1}"
        // nextInt(1000) yields 0 to 999, so likes range from 2000 to 2999 and are drawn again on
        // every rebind.
        binding.likes.text = "${Random.nextInt(1000) + 2000} " + context.getString(R.string.likes)
        // Comments use the same scheme with an offset of 3000, giving 3000 to 3999.
        binding.comments.text = "${Random.nextInt(1000) + 3000} " + context.getString(R.string.comments)
    }
}
