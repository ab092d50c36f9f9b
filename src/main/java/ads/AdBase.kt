/*
 * AdBase names app.ads.BaseAd, not this package's BaseAd object.
 */
package ads

typealias AdBase = app.ads.BaseAd
