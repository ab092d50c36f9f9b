/*
 * Alias giving EmptyAdapterListener a name in this package.
 */
package home

typealias HomeAdListener = app.list.adapter.EmptyAdapterListener
