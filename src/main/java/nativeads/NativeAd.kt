/*
 * Alias: NativeAd here means MaxAdLoader from adloader.
 */
package nativeads

typealias NativeAd = adloader.MaxAdLoader
