package app.ads2

import app.ads.BaseAd

/** A MAX rewarded ad; its revenue is reported through CallbackAdapter's default branch. */
class RewardedAd : BaseAd()
