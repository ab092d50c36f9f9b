package campaign

/** Where an install came from. */
class CampaignInfo(
    val source: String?, val campaign: String?, val adgroup: String?,
    val creative: String?, val campaignId: String?, val adgroupId: String?,
)
