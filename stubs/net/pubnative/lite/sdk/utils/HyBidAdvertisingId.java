// Stand-in for HyBid's advertising id lookup callback.
package net.pubnative.lite.sdk.utils;

public class HyBidAdvertisingId {
    public interface Listener {
        void onHyBidAdvertisingIdFinish(String advertisingId, Boolean isLimitedAdTrackingEnabled);
    }
}
