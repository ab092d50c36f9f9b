/*
 * Queues analytics events and sends them as one signed form POST. addEvent appends to the shared
 * pending EventBatch through a single-thread executor, and flush adds whatever EventStore.load
 * returns before handing the batch's list to sendEvents. sendEvents resets pending, holds back
 * AppInstall until promo data is ready, and stores the events in EventStore if the server host
 * does not resolve. Otherwise it collects device and promo fields, signs them with MD5 and posts
 * them on a background executor.
 */
package app.analytics

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.WindowManager
import app.core.AnalyticsSdk
import app.install2.AdOriginPromo
import app.install2.LifetimeValue
import app.net.DevicePrefs
import app.net.HttpTask
import app.net.LegacyDeviceId
import app.net.NetError
import app.net.Request
import app.net.RequestBody
import app.net.RequestCall
import app.net.ResponseCallback
import app.storage.EventStore
import app.util.AppContext
import app.util.BackgroundExecutor
import app.util.HashUtils
import app.util.JsonUtils
import app.util.Logger
import app.util.NetworkTypes
import app.util.PackageUtils
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.URLEncoder
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture

object EventTracker {
    fun addEvent(event: AnalyticsEvent) {
        val tag = AnalyticsSdk::class.java.simpleName
        Logger.log(tag, "add appEvent: $event")
        executor.execute {
            // All adds run one at a time on the single executor thread, and so does flush
            // (DelayedAction(3)), so an add never overlaps a flush.
            synchronized(pending) {
                // pending is read when the task runs, so an event whose task runs after sendEvents
                // has replaced pending goes into the new batch.
                pending.events.add(event)
            }
        }
    }

    fun flush(reason: FlushReason) {
        val events: List<AnalyticsEvent> = EventStore.load()
        synchronized(pending) {
            pending.events.addAll(events)
        }
        val freshPendingEvents: MutableList<AnalyticsEvent>
        synchronized(pending) {
            // This is the batch's own list, not a copy; once sendEvents replaces pending, later
            // adds no longer reach it.
            freshPendingEvents = pending.events
        }
        sendEvents(reason, freshPendingEvents)
    }

    fun sendEvents(reason: FlushReason, list: MutableList<AnalyticsEvent>) {
        // Waiting for the promo data only applies when this flag is true, which it never is.
        val waitForPromo: Boolean? = null
        // When waiting is on, ready means a promo source is known or more than 30,000 ms have
        // passed since the promo request; e.g. an empty source and a request 10,000 ms ago return
        // at the next line, leaving pending untouched so the events stay queued.
        val ready = if (waitForPromo == true) {
            AdOriginPromo.promoSource.isNotEmpty()
                || (System.currentTimeMillis() - AdOriginPromo.promoRequestMillis) > 30_000L
        } else {
            true
        }
        if (!ready) return
        // Until promo data is ready the send skips AppInstall events, e.g. [AppInstall, Open]
        // sends only Open.
        val events: MutableList<AnalyticsEvent> = if (AdOriginPromo.isPromoReady()) {
            list
        } else {
            list.filterTo(ArrayList()) { it.name != "AppInstall" }
        }
        val tag = AnalyticsSdk::class.java.simpleName
        val str = String.format(
            Locale.ENGLISH,
            "Flushing %d events due to %s.",
            *arrayOf<Any>(
                events.size,
                reason
            )
        )
        Logger.log(tag, str)
        // From here new adds go into a fresh empty batch, and the events being sent live only in
        // list and events.
        pending = EventBatch()
        if (!AdOriginPromo.isPromoReady()) {
            // The install event stays queued until the promo data is available.
            val event = list.firstOrNull { it.name == "AppInstall" }
            if (event != null) {
                synchronized(pending) {
                    pending.events.add(event)
                }
            }
        }
        // Resolving the server host in DNS serves as the reachability check; when baseUrl has no
        // host, a fixed public host is resolved instead.
        val host = Uri.parse(LifetimeValue.ltvHolder.baseUrl).host
        val lookupHost = if (TextUtils.isEmpty(host)) {
            "www.google.com"
        } else {
            host
        }
        val reachable = try {
            InetAddress.getByName(lookupHost) != null
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            false
        }
        if (!reachable) {
            // The filtered events, without any held-back AppInstall, are stored for a later flush
            // and no request is made.
            EventStore.save(events)
            return
        }
        // This batch goes to the response handler; its onError and onSuccess(false) save these
        // same events to EventStore.
        val readyEvents = EventBatch(events)
        // Nothing left after filtering, e.g. when the only event was a held-back AppInstall, ends
        // the call without a request.
        if (events.isEmpty()) return
        // All events go as one JSON string under events, beside the promo attribution fields,
        // which are added even when empty, unlike the filtered device fields.
        fun promoParams(): Map<String, String> = mapOf(
            "events" to JsonUtils.toJson(events.map { it.toMap() }),
            "svc" to "36",
            "promo_source" to AdOriginPromo.promoSource,
            "promo_campaign" to AdOriginPromo.promoCampaign,
            "promo_adgroup" to AdOriginPromo.promoAdgroup,
            "promo_creative" to AdOriginPromo.promoCreative,
            "promo_adgroup_id" to AdOriginPromo.promoAdgroupId,
            "promo_campaign_id" to AdOriginPromo.promoCampaignId
        )
        Logger.log(tag, promoParams())
        val extraParams = promoParams()
        val handler = EventResponseHandler(readyEvents)
        val url = Uri.withAppendedPath(
            Uri.parse(
                LifetimeValue.ltvHolder.baseUrl
            ), "api/v1/event"
        ).toString()
        val secretKey = LifetimeValue.ltvHolder.secretKey

        val requestId = UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis().toString()
        val packageName = AppContext.get().packageName
        val versionCode = PackageUtils.getVersionCode().toString()
        val zeroId = "00000000-0000-0000-0000-000000000000"
        // Uses the first usable id among DevicePrefs, LegacyDeviceId and a new random UUID,
        // treating empty and the all-zero UUID as unusable; a fallback is written to DevicePrefs
        // so later sends reuse it.
        val deviceId = if (DevicePrefs.deviceId.isNotEmpty() && DevicePrefs.deviceId != zeroId) {
            DevicePrefs.deviceId
        } else if (LegacyDeviceId.value.isNotEmpty() && LegacyDeviceId.value != zeroId) {
            DevicePrefs.deviceId = LegacyDeviceId.value
            DevicePrefs.deviceId
        } else {
            DevicePrefs.deviceId = UUID.randomUUID().toString()
            DevicePrefs.deviceId
        }
        val rawAndroidId = Settings.Secure.getString(AppContext.get().contentResolver, Settings.Secure.ANDROID_ID)
        val androidId = if ("9774d56d682e549c" == rawAndroidId || rawAndroidId == null) "" else rawAndroidId
        val windowManager = AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val width = if (windowManager == null) {
            -1
        } else {
            val point = Point()
            windowManager.defaultDisplay.getRealSize(point)
            point.x
        }
        // Real pixels over density give dp, and adding 0.5 before toInt rounds positive values;
        // e.g. 1080 px at density 2.625 is 411.43 + 0.5 = 411.93, sent as 411. A missing window
        // service leaves -1, which at density 2.0 gives 0.
        val screenWidth = (width / Resources.getSystem().displayMetrics.density + 0.5f).toInt().toString()
        val language = DevicePrefs.language
        val osVersion = Build.VERSION.SDK_INT.toString()
        // The \s* pattern strips all whitespace, so "AB 12 x" becomes "AB12x"; a null MODEL gives
        // an empty value, which is later dropped.
        val model = Build.MODEL?.trim()?.replace(Regex("\\s*"), "") ?: ""
        val windowManager2 = AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        var height = -1
        if (windowManager2 != null) {
            val point = Point()
            windowManager2.defaultDisplay.getRealSize(point)
            height = point.y
        }
        // Same rounding as the width, e.g. 2400 px at density 2.625 is 914.29 + 0.5, sent as 914.
        val screenHeight = (height / Resources.getSystem().displayMetrics.density + 0.5f).toInt().toString()
        val orientation =
            if (AppContext.get().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                "landscape"
            } else {
                "portrait"
            }
        // Network codes: 1 ethernet, 2 wifi, 3 5G, 4 4G, 5 3G, 6 2G, 7 unknown, 8 none.
        val connectivity = AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val ethernetState = connectivity?.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)?.state
        // A connecting link counts as ethernet too.
        val isEthernet = ethernetState == NetworkInfo.State.CONNECTED
            || ethernetState == NetworkInfo.State.CONNECTING
        // Ethernet wins even when another network is the active one; otherwise the active
        // network's type and subtype decide.
        val networkType = if (isEthernet) {
            1
        } else {
            val manager = AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = manager?.activeNetworkInfo
            // No active network, or one reported unavailable, gives 8; active types other than
            // wifi and mobile give 7.
            if (info != null && info.isAvailable) {
                when (info.type) {
                    ConnectivityManager.TYPE_WIFI -> 2
                    ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> 6
                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 5
                        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> 4
                        TelephonyManager.NETWORK_TYPE_NR -> 3
                        else -> {
                            // Subtypes not listed above fall back to their name: the three named
                            // standards count as 3G (5), and anything else as unknown (7).
                            val subtypeName: String = info.subtypeName
                            if (subtypeName.equals("TD-SCDMA", ignoreCase = true)
                                || subtypeName.equals("WCDMA", ignoreCase = true)
                                || subtypeName.equals("CDMA2000", ignoreCase = true)
                            ) {
                                5
                            } else {
                                7
                            }
                        }
                    }
                    else -> 7
                }
            } else {
                8
            }
        }
        // Drops the first eight characters of the name NetworkTypes returns for the code and
        // lowercases the rest for nt.
        val networkName = NetworkTypes.nameOf(networkType).substring(8).lowercase(Locale.ENGLISH)
        // getOffset at the current instant includes daylight saving, and integer division gives
        // whole hours, e.g. 3,600,000 ms becomes 1 and -18,000,000 ms becomes -5.
        val timezoneOffset =
            (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60 / 60 / 1000).toString()
        val referrer = DevicePrefs.referrer
        val deepLink = DevicePrefs.deepLink
        // Like the device id, a missing user id is generated once and written to DevicePrefs for
        // later sends.
        val userId = if (DevicePrefs.userId.isNotEmpty()) {
            DevicePrefs.userId
        } else {
            DevicePrefs.userId = UUID.randomUUID().toString()
            DevicePrefs.userId
        }
        val dpi = Resources.getSystem().displayMetrics.densityDpi.toString()

        // oaid and chn are always empty, so the filter below always drops them; os and pvc are
        // fixed non-empty values and always stay.
        val deviceParams = mapOf(
            "rid" to requestId,
            "ts" to timestamp,
            "app" to packageName,
            "avc" to versionCode,
            "did" to deviceId,
            "andid" to androidId,
            "oaid" to "",
            "sw" to screenWidth,
            "lang" to language,
            "os" to "android",
            "osv" to osVersion,
            "mfr" to Build.MANUFACTURER,
            "brand" to Build.BRAND,
            "model" to model,
            "sh" to screenHeight,
            "so" to orientation,
            "nt" to networkName,
            "tzoff" to timezoneOffset,
            "rf" to referrer,
            "chn" to "",
            "dl" to deepLink,
            "pvc" to "2",
            "uid" to userId,
            "dpi" to dpi
        )
        // LinkedHashMap keeps this order for the form body; promo fields are added after the
        // filter, so their empty values stay and are signed too, and their keys do not overlap the
        // device keys.
        val params = LinkedHashMap(deviceParams.filter { it.value.isNotEmpty() })
        params.putAll(extraParams)

        // The signature is the MD5 of the sorted query string followed by the secret key.
        val builder = StringBuilder()
        // Pairs are sorted by key and use raw values, before URL encoding; e.g. ts=5 and app=x
        // sign as app=x&ts=5 followed by the secret key.
        for ((key, value) in TreeMap(params)) {
            builder.append("&").append(key).append("=").append(value)
        }
        val query = builder.substring(1)
        val signBytes = query.plus(secretKey).toByteArray(Charset.defaultCharset())
        // digest stays null when MD5 is unavailable or there are no bytes to sign.
        val digest: ByteArray? = if (signBytes.isNotEmpty()) {
            try {
                val md5 = MessageDigest.getInstance("MD5")
                md5.update(signBytes)
                md5.digest()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
        // sign is a new key, so it comes last in the form body.
        params["sign"] = HashUtils.bytesToHex(digest).lowercase(Locale.ENGLISH)
        // Replacing values of existing keys is not a structural change, so doing it while
        // iterating a LinkedHashMap is allowed; sign is left unencoded.
        for ((key, value) in params) {
            if (key != "sign") {
                params[key] = URLEncoder.encode(value, "UTF-8")
            }
        }

        val mediaType = "application/x-www-form-urlencoded;charset=utf-8"
        // Joins the already encoded pairs with ampersands in insertion order: device fields, then
        // promo fields, then sign.
        val form = StringBuilder()
        for (key in params.keys) {
            form.append("&")
            form.append(key)
            form.append("=")
            form.append(params[key])
        }
        val formBytes = form.substring(1).toByteArray(Charset.forName("utf-8"))
        val requestBody = RequestBody(
            mediaType,
            BufferedInputStream(ByteArrayInputStream(formBytes)),
            formBytes.size
        )
        val request = Request(
            url,
            2,
            Request.HeaderBuilder().headers,
            requestBody
        )
        val call = RequestCall(request)
        try {
            // The HTTP work runs on BackgroundExecutor, so sendEvents returns without waiting;
            // callback.start() is called before the worker is queued.
            val task = HttpTask(request)
            val callback = ResponseCallback(handler, call)
            callback.start()
            BackgroundExecutor.get().execute(task.Worker(callback))
        } catch (e: Exception) {
            // An exception while creating the task or queuing it is passed to the handler's
            // observer as a NetError.
            val error = NetError(e.message)
            handler.observer.onError(error)
        }
    }

    var sessionId: UUID? = null
    /**
     * Volatile so that a batch set by sendEvents is seen by the executor thread that runs
     * addEvent's tasks.
     */
    @Volatile
    lateinit var pending: EventBatch
    var flushTask: ScheduledFuture<*>? = null

    init {
        // Gives pending an empty batch before any add or flush can read it.
        pending = EventBatch()
    }

    val executor = Executors.newSingleThreadScheduledExecutor()
}
