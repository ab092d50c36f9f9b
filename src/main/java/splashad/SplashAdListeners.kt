/*
 * Three aliases, all naming the same EmptyAdapterListener type.
 */
package splashad

typealias FirstSplashAdListener = app.list.adapter.EmptyAdapterListener
typealias SecondSplashAdListener = app.list.adapter.EmptyAdapterListener
typealias OpenAdListener = app.list.adapter.EmptyAdapterListener
