/*
 * Observer of one result: only onSuccess must be written, the rest default to nothing, and
 * onSubscribe(d) drops d.
 */
package app.rx

import app.net.NetError

interface SingleObserver<T> {
    fun onSubscribe(d: Disposable?) = onSubscribe()
    fun onSubscribe() {}
    fun onSuccess(t: T)
    fun onComplete() {}
    fun onError(error: NetError) {}
}
