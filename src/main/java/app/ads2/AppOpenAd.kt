package app.ads2

import app.ads.BaseAd

/** A MAX app open ad; its revenue is reported through CallbackAdapter(ad, 14). */
class AppOpenAd : BaseAd()
