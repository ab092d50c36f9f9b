/*
 * Adapts many unrelated listener interfaces onto one class. Each callback casts target to the
 * object it serves and forwards the event to it, so the creator must pair the target with the
 * callback that will fire, or the cast throws ClassCastException. Where one interface method
 * serves several targets, index picks the behavior: 6 or any other value in apply; 12, 13, 14 or
 * any other value in onAdRevenuePaid; 9 or any other value in then. Callbacks that never read
 * index ignore it. The adapter keeps no mutable state of its own, and every effect lands on
 * target.
 */
package app.compat;

import android.content.ClipData;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.pubnative.lite.sdk.DeviceInfo;
import net.pubnative.lite.sdk.db.DBManager;
import net.pubnative.lite.sdk.db.OnDatabaseResetListener;
import net.pubnative.lite.sdk.rewarded.activity.HyBidRewardedActivity;
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;
import net.pubnative.lite.sdk.views.CloseableContainer;

import org.json.JSONArray;
import org.json.JSONException;

import app.abtesting.ExperimentException;
import app.abtesting.ExperimentManager;
import app.admob.AdMobAd;
import app.ads.BaseAd;
import app.ads2.AppOpenAd;
import app.ads2.BannerAd;
import app.ads2.InterstitialAd;
import app.ads2.RewardedAd;
import app.crashlytics.NativeComponent;
import app.crashlytics.NativeComponentProxy;
import app.events.DroppedEvent;
import app.inject.Deferred;
import app.inject.Provider;
import app.inputmethod.CommitContentListener;
import app.inputmethod.InputContent;
import app.persistence.EventStore;
import app.persistence.StoreTask;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.storage.ConfigCache;
import app.remoteconfig.storage.ConfigFile;
import app.remoteconfig.storage.ConfigValues;
import app.sync.SyncGuard;
import app.view.ReceivedContent;
import app.view.ViewSupport;

public final class CallbackAdapter implements CommitContentListener, com.applovin.exoplayer2.c.i_2.a_2,
        com.applovin.exoplayer2.m.m_2.b_2.a_2, SyncGuard.Work, EventStore.Transform, Deferred.Callback,
        Continuation, OnPaidEventListener, MaxAdRevenueListener, HyBidAdvertisingId.Listener,
        OnDatabaseResetListener, CloseableContainer.OnCloseListener {
    public final Object target;
    public final int index;

    public CallbackAdapter(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    public final boolean commitContent(InputContent inputContentInfoCompat, int flags, Bundle opts) {
        // The target must be a View; the received content is handed to it through ViewSupport.
        View targetView = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25+, this flag asks for read permission on the content URI. If that request
        // fails, nothing is delivered and false is returned.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfoCompat.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            InputContentInfo inputContentInfo = (InputContentInfo) inputContentInfoCompat.impl.getInputContentInfo();
            // The caller's Bundle is copied before the extra is added, so the original is left
            // unchanged, and a null opts becomes an empty Bundle. Outside this branch opts is
            // passed on as given, possibly null.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }

            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        // The clip holds a single item, the content URI, labelled with the content's description.
        ClipData clip = new ClipData(inputContentInfoCompat.impl.getDescription(), new ClipData.Item(inputContentInfoCompat.impl.getContentUri()));
        // Both builder paths get the same source, so the receiver sees the same origin on every
        // API level.
        int source = ContentInfoCompat.SOURCE_INPUT_METHOD;

        ReceivedContent.Builder contentBuilder;
        if (sdkInt >= Build.VERSION_CODES.S) {
            contentBuilder = new ReceivedContent.Api31Builder(clip, source);
        } else {
            contentBuilder = new ReceivedContent.CompatBuilder(clip, source);
        }

        contentBuilder.setLinkUri(inputContentInfoCompat.impl.getLinkUri());
        contentBuilder.setExtras(opts);
        // The input method is told true only when performReceiveContent returns null; any non-null
        // return reports false.
        return ViewSupport.performReceiveContent(targetView, contentBuilder.build()) == null;
    }

    public final Object apply(Object obj) {

        switch (this.index) {
            case 6:
                // Index 6 reads each row as an int id in column 0 and a string in column 1, and
                // records it as dropped with reason MESSAGE_TOO_OLD. The cursor is only advanced
                // here, and the result is always null.
                EventStore store = (EventStore) this.target;
                Cursor cursor = (Cursor) obj;
                while(cursor.moveToNext()) {
                    store.recordDropped(cursor.getInt(0), DroppedEvent.Reason.MESSAGE_TOO_OLD, cursor.getString(1));
                }
                return null;
            default:
                // Other indexes group rows by the long in column 0. The map is keyed by boxed Long
                // and gets one Set per key, created on first sight, holding an Entry built from
                // columns 1 and 2. Example: rows (5,a,x), (5,b,y), (7,c,z) leave key 5 with two
                // entries and key 7 with one.
                Map map = (Map) this.target;
                Cursor rows = (Cursor) obj;
                while(rows.moveToNext()) {
                    long key = rows.getLong(0);
                    Set set = (Set) map.get(key);
                    if(set == null) {
                        set = new HashSet();
                        map.put(key, set);
                    }
                    set.add(new EventStore.Entry(rows.getString(1), rows.getString(2)));
                }
                return null;
        }
    }

    public final Object execute() {
        // Runs the wrapped StoreTask and returns its result unchanged.
        return ((StoreTask) this.target).perform();
    }

    public final void onAvailable(Provider provider) {
        NativeComponentProxy crashlyticsCore = (NativeComponentProxy) this.target;
        // The debug line is written only when the tag is loggable at DEBUG; the provider's
        // instance is stored either way.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }

        crashlyticsCore.nativeComponent.set((NativeComponent) provider.get());
    }

    public final void onAdRevenuePaid(MaxAd ad) {
        String networkName;
        String adString;
        // The four branches differ only in the target type: 12 is a banner, 13 an interstitial, 14
        // an app-open ad, and any other value a rewarded ad. Each stores the network name, turning
        // null into an empty string, then dispatches event 8 with a payload holding the ad's
        // revenue, plus the ad itself.
        switch (this.index) {
            case 12:
                BaseAd bannerAd = (BannerAd) this.target;
                if (ad != null) {
                    adString = ad.getNetworkName();
                } else {
                    adString = null;
                }

                if (adString != null) {
                    networkName = adString;
                } else {
                    networkName = "";
                }

                bannerAd.networkName = networkName;
                BaseAd.Event.Payload adValue = new BaseAd.Event.Payload();
                adValue.revenue = ad.getRevenue();
                bannerAd.dispatchEvent(8, adValue, ad);
                break;
            case 13:
                BaseAd interstitialAd = (InterstitialAd) this.target;
                if (ad != null) {
                    adString = ad.getNetworkName();
                } else {
                    adString = null;
                }

                if (adString != null) {
                    networkName = adString;
                } else {
                    networkName = "";
                }

                interstitialAd.networkName = networkName;
                BaseAd.Event.Payload adRevenue = new BaseAd.Event.Payload();
                adRevenue.revenue = ad.getRevenue();
                interstitialAd.dispatchEvent(8, adRevenue, ad);
                break;
            case 14:
                BaseAd appOpenAd = (AppOpenAd) this.target;
                if (ad != null) {
                    adString = ad.getNetworkName();
                } else {
                    adString = null;
                }

                if (adString != null) {
                    networkName = adString;
                } else {
                    networkName = "";
                }

                appOpenAd.networkName = networkName;
                BaseAd.Event.Payload adValue1 = new BaseAd.Event.Payload();
                adValue1.revenue = ad.getRevenue();
                appOpenAd.dispatchEvent(8, adValue1, ad);
                return;
            default:
                BaseAd rewardedAd = (RewardedAd) this.target;
                if (ad != null) {
                    adString = ad.getNetworkName();
                } else {
                    adString = null;
                }

                if (adString != null) {
                    networkName = adString;
                } else {
                    networkName = "";
                }

                rewardedAd.networkName = networkName;
                BaseAd.Event.Payload adRevenue1 = new BaseAd.Event.Payload();
                adRevenue1.revenue = ad.getRevenue();
                rewardedAd.dispatchEvent(8, adRevenue1, ad);
        }
    }

    public final void onClose() {
        HyBidRewardedActivity activity = (HyBidRewardedActivity) this.target;
        activity.dismiss();
    }

    public final void onDatabaseReset() {
        ((DBManager) this.target).nukeTable();
    }

    public final void onDefaultDisplayChanged(Display display) {
        com.applovin.exoplayer2.m.m_2.a((com.applovin.exoplayer2.m.m_2) this.target, display);
    }

    public final void onHyBidAdvertisingIdFinish(String advertisingId, Boolean isLimitedAdTrackingEnabled) {
        DeviceInfo.a((DeviceInfo) this.target, advertisingId, isLimitedAdTrackingEnabled);
    }

    public final void onPaidEvent(AdValue value) {
        AdMobAd adMobAd = (AdMobAd) this.target;
        // Converts micros to whole units, so 2,500,000 micros become 2.5.
        double microsToUnit = (double) value.getValueMicros() / 1000000;

        // Errors thrown while dispatching are printed and swallowed, so none reach the caller of
        // onPaidEvent.
        try {
            BaseAd.Event.Payload adValue = new BaseAd.Event.Payload();
            adValue.revenue = microsToUnit;
            adValue.adValue = value;
            adMobAd.dispatchEvent(8, adValue, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void releaseOutputBuffer(com.applovin.exoplayer2.c.i_2 buffer) {
        com.applovin.exoplayer2.i.c_2.a((com.applovin.exoplayer2.i.c_2) this.target, (com.applovin.exoplayer2.i.k_2) buffer);
    }

    public final Object then(Task task) {

        Object result;

        switch (this.index) {
            case 9:
                // Index 9 copies the task's outcome into the completion source. The try-variants
                // leave an already completed source untouched instead of throwing. A failed task
                // whose exception is null makes requireNonNull throw NullPointerException.
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
                if (task.isSuccessful()) {
                    taskCompletionSource.trySetResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    Objects.requireNonNull(exception);

                    taskCompletionSource.trySetException(exception);
                }

                result = null;
                break;
            default:
                // Other indexes treat the task as an activation. The Boolean returned is true for
                // any successful task, even when its result is null or the experiments fail to
                // parse. It is false otherwise, and then nothing is cleared.
                RemoteConfig remoteConfig = (RemoteConfig) this.target;
                JSONArray abtExperiments;
                boolean activated;
                if (task.isSuccessful()) {
                    // On success, the fetched cache is reset to a completed null result and its file
                    // is deleted. Each step holds the lock of the object it changes.
                    ConfigCache cache = remoteConfig.fetchedConfigs;

                    synchronized (cache) {
                        cache.cachedTask = Tasks.forResult(null);
                    }

                    // The cache is reset before the file is deleted, each under its own monitor,
                    // so neither lock is held while the other is taken.
                    ConfigFile file = cache.storage;

                    synchronized (file) {
                        file.context.deleteFile(file.fileName);
                    }

                    if (task.getResult() != null) {
                        abtExperiments = ((ConfigValues) task.getResult()).abtExperiments;
                        ExperimentManager abTesting = remoteConfig.abTesting;
                        if (abTesting != null) {
                            try {
                                // Parse and update failures are logged and not propagated; with no
                                // experiment manager, the experiments are skipped.
                                abTesting.updateExperiments(RemoteConfig.parseExperiments(abtExperiments));
                            } catch (JSONException e) {
                                Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                            } catch (ExperimentException e) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
                            }
                        }
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
                    }

                    activated = true;
                } else {
                    activated = false;
                }

                result = activated;
        }

        return result;
    }
}
