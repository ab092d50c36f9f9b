/*
 * Marker interface for a subscription handle; it declares no members.
 */
package app.rx

interface Disposable
