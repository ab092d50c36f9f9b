/*
 * start subscribes the observer, and then one onResponse or onFailure reports the outcome.
 */
package app.net

import app.analytics.EventResponseHandler
import app.rx.SuccessResult
import org.json.JSONException
import org.json.JSONObject

// Turns the LTV server's answer ({"success": true|false}) into the handler's observer calls.
class ResponseCallback(private val handler: EventResponseHandler, private val call: RequestCall) {
    fun start() {
        handler.observer.onSubscribe(call)
    }

    fun onResponse(code: Int, body: String) {
        // Any status outside 200..299, e.g. 404, becomes the error "HTTP 404" and the body is
        // ignored.
        if (code !in 200..299) return onFailure(NetError("HTTP $code"))
        try {
            // A missing or non-boolean "success" key gives false, not an error; for example, "{}"
            // yields false.
            handler.observer.onSuccess(SuccessResult(JSONObject(body).optBoolean("success")))
        } catch (e: JSONException) {
            return onFailure(NetError(e.message))
        }
        handler.observer.onComplete()
    }

    fun onFailure(error: NetError) {
        handler.observer.onError(error)
    }
}
