package app.exception

import org.json.JSONObject
import sdk.RequestError

/** A server answer: a the JSON body, d the error (null on success). */
class h0_2(val a: JSONObject?, val d: RequestError?)
