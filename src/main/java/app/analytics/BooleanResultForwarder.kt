/*
 * Adapts an EventBatch observer to an Any-typed SingleObserver. Subscribe, complete and error pass
 * straight through, and each success is unwrapped from a SuccessResult before it reaches the
 * delegate.
 */
package app.analytics

import app.net.NetError
import app.rx.Disposable
import app.rx.SingleObserver
import app.rx.SuccessResult

class BooleanResultForwarder(delegate: EventBatch): SingleObserver<Any> {
    val delegate : SingleObserver<Boolean> = delegate

    override fun onSubscribe(it: Disposable?) {
      delegate.onSubscribe(it)
    }

    override fun onComplete() {
        delegate.onComplete()
    }

    override fun onError(error: NetError) {
        delegate.onError(error)
    }

    override fun onSuccess(value: Any) {
        // A success value that is not a SuccessResult throws ClassCastException here.
        delegate.onSuccess ((value as SuccessResult).value())
    }

}
