/*
 * Wraps a batch in the observer that ResponseCallback reports to.
 */
package app.analytics

import app.rx.SingleObserver

class EventResponseHandler(batch: EventBatch) {
    val observer: SingleObserver<Any> = BooleanResultForwarder(batch)
}
