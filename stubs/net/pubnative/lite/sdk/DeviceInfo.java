// Stand-in for HyBid's DeviceInfo: holds the advertising id it is handed.
package net.pubnative.lite.sdk;

public class DeviceInfo {
    public String advertisingId;
    public Boolean limitTracking;

    public static void a(DeviceInfo info, String id, Boolean limited) {
        info.advertisingId = id;
        info.limitTracking = limited;
    }
}
