/*
 * Holds a list of analytics events and, as the send observer, writes them to EventStore when the
 * request errors or reports false.
 */
package app.analytics

import app.net.NetError
import app.rx.SingleObserver
import app.storage.EventStore

class EventBatch(
    val events: MutableList<AnalyticsEvent> = mutableListOf()
): SingleObserver<Boolean> {

    override fun onError(error: NetError) {
        EventStore.save(events)
    }

    override fun onSubscribe() {
    }

    override fun onSuccess(t: Boolean) {
        if(t.not()) {
            EventStore.save(events)
        }
    }
}
