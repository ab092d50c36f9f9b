/*
 * Only wraps CampaignListener, which receives campaign info and extras with a string.
 */
package tracking

import android.os.Bundle
import campaign.CampaignInfo

class CampaignTracker {
    interface CampaignListener {
        fun onCampaign(campaignInfo: CampaignInfo?)
        fun onExtras(bundle: Bundle?, str: String?)
    }
}
