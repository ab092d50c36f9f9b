/*
 * Exposes app.adkit.AdManager under the adsdk package as the same object.
 */
package adsdk

typealias AdManager = app.adkit.AdManager
