/*
 * Builds the home screen: it checks that every required view exists, fills the install list, wires
 * the start button to ListActivity, and sets up the ads. init fills the RecyclerView from the
 * adapter's own titles. It then binds the ad_unified views into a MaxNativeAdViewBinder and passes
 * a MaxNativeAdView, plus whatever native ad SplashActivity stored in AdCache.nativeAd, to a
 * MaxAdLoader. After that it starts a second loader for the home unit. onResume shows a banner in
 * flBanner on every resume, including the first one after init.
 */
package com.dalvilio.garrysmod.modapk.ui.main

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import ad.AdCache
import ad.BannerHelper
import adloader.MaxAdLoader
import base.BaseActivity
import com.dalvilio.garrysmod.modapk.R
import com.dalvilio.garrysmod.modapk.ui.list.ListActivity
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import app.ads.AdConfig
import app.core.EventReporter
import databinding.ActivityMainBinding
import home.HomeAdListener
import app.install.InstallAdapter
import app.install.InstallItemListener
import nav.Navigator

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Lazy, so the first access in init creates the one instance that both becomes the
     * RecyclerView adapter and receives setList.
     */
    private val adapter by lazy {
        InstallAdapter()
    }

    override fun inflateBinding(): ActivityMainBinding {
        // The layout is inflated with no parent, so the returned view is the layout's own root.
        // Its type must match the ConstraintLayout cast below, or that cast throws
        // ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // id always holds the lookup being tried, so the exception names the first missing view.
        // For example, if cl_ad is absent, id is R.id.cl_ad when the throw is reached.
        var id = R.id.btn_start
        val btnStart = ViewBindings.findChildViewById<Button>(view, id)
        if (btnStart != null) {
            id = R.id.cl_ad
            // cl_ad is only checked for presence; it is not passed into the binding.
            if (ViewBindings.findChildViewById<CardView>(view, id) != null) {
                id = R.id.fl_ad
                val flAd = ViewBindings.findChildViewById<FrameLayout>(view, id)
                if (flAd != null) {
                    id = R.id.fl_banner
                    val flBanner = ViewBindings.findChildViewById<FrameLayout>(view, id)
                    if (flBanner != null) {
                        id = R.id.rv_install
                        val rvInstall = ViewBindings.findChildViewById<RecyclerView>(view, id)
                        if (rvInstall != null) {
                            return ActivityMainBinding(
                                view as ConstraintLayout,
                                btnStart,
                                flAd,
                                flBanner,
                                rvInstall
                            )
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun init() {
        EventReporter.report("homepageView", null)
        vb.rvInstall.layoutManager = LinearLayoutManager(this)
        vb.rvInstall.adapter = adapter
        // asList wraps the titles array without copying it, so the adapter gets the same elements
        // in their array order.
        adapter.setList(adapter.titles.asList())
        vb.btnStart.setOnClickListener {
            Navigator.start(ListActivity::class.java)
        }

        val pos = 5
        // A blank configured id (empty or whitespace only) falls back to the fixed literal. The
        // same fallback rule is used for the home unit below.
        val unitId = if (AdConfig.nativeUnitId().isBlank()) "YOUR_NATIVE_AD_UNIT_ID" else AdConfig.nativeUnitId()
        val nativeLoader = MaxAdLoader(
            this,
            pos,
            unitId,
            InstallItemListener()
        )
        val flAd = vb.flAd
        //插入的id对应的布局文件
        val adView = LayoutInflater.from(this).inflate(R.layout.ad_unified, null)
        // This uses the same lookup chain as inflateBinding: id tracks the current lookup, so the
        // throw at the end reports the first missing ad view.
        var id = R.id.native_ad_content_image_area
        val contentImageArea = ViewBindings.findChildViewById<FrameLayout>(adView, id)
        if (contentImageArea != null) {
            id = R.id.native_ad_desc
            val desc = ViewBindings.findChildViewById<TextView>(adView, id)
            if (desc != null) {
                id = R.id.native_ad_from
                val from = ViewBindings.findChildViewById<TextView>(adView, id)
                if (from != null) {
                    id = R.id.native_ad_image
                    val image = ViewBindings.findChildViewById<ImageView>(adView, id)
                    if (image != null) {
                        id = R.id.native_ad_install_btn
                        val installBtn = ViewBindings.findChildViewById<AppCompatButton>(adView, id)
                        if (installBtn != null) {
                            id = R.id.native_ad_logo
                            val logo = ViewBindings.findChildViewById<FrameLayout>(adView, id)
                            if (logo != null) {
                                id = R.id.native_ad_title
                                val title = ViewBindings.findChildViewById<TextView>(adView, id)
                                if (title != null) {
                                    id = R.id.native_self_adlogo
                                    // native_self_adlogo is required to exist but is not handed to
                                    // the binder.
                                    if (ViewBindings.findChildViewById<ImageView>(adView, id) != null) {
                                        // Maps each ad slot to a view id: title to title, body to
                                        // desc, advertiser to from, icon to image, media to
                                        // contentImageArea, options to logo, and call to action to
                                        // installBtn.
                                        val binder = MaxNativeAdViewBinder.Builder(adView as RelativeLayout)
                                            .setTitleTextViewId(title.id)
                                            .setBodyTextViewId(desc.id)
                                            .setAdvertiserTextViewId(from.id)
                                            .setIconImageViewId(image.id)
                                            .setMediaContentViewGroupId(contentImageArea.id)
                                            .setOptionsContentViewGroupId(logo.id)
                                            .setCallToActionButtonId(installBtn.id)
                                            .build()
                                        // The ad view is placed into flAd. The last argument is
                                        // the native ad SplashActivity cached, if it stored one.
                                        nativeLoader.showNative(
                                            flAd,
                                            //创建Native广告布局元素的MaxAdView实例  this是Activity的引用
                                            MaxNativeAdView(binder, this),
                                            false,
                                            AdCache.nativeAd
                                        )

                                        // This load starts only after the native ad view was
                                        // built. If any ad view is missing, it is skipped along
                                        // with the native ad.
                                        val posBanner = 9
                                        val homeUnitId =
                                            if (AdConfig.homeUnitId().isBlank()) "YOUR_HOME_AD_UNIT_ID" else AdConfig.homeUnitId()
                                        MaxAdLoader(
                                            this,
                                            posBanner,
                                            homeUnitId,
                                            HomeAdListener()
                                        ).load(
                                            refreshAd = true,
                                        )
                                        // Returning here skips the throw. Only a failed lookup
                                        // falls through to it.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + adView.resources.getResourceName(id))
    }


    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the banner is shown again each time the user comes
        // back to this screen.
        BannerHelper.show(this, vb.flBanner)
    }
}
