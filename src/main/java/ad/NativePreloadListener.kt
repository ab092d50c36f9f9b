/*
 * Makes NativePreloadListener another name for app.list.adapter.EmptyAdapterListener.
 */
package ad

typealias NativePreloadListener = app.list.adapter.EmptyAdapterListener
