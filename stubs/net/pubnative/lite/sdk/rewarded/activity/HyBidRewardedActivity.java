// Stand-in for HyBid's rewarded ad screen: dismiss() closes it.
package net.pubnative.lite.sdk.rewarded.activity;

import android.app.Activity;

public class HyBidRewardedActivity extends Activity {
    public void dismiss() { finish(); }
}
