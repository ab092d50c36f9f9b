/*
 * InterstitialAdapter is another name for adloader.MaxAdLoader, not a separate class.
 */
package app.interstitial

typealias InterstitialAdapter = adloader.MaxAdLoader
