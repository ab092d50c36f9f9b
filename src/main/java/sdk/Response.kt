package sdk

import org.json.JSONObject

/** A server answer: the JSON body, and the error (null on success). */
class Response(val jsonObject: JSONObject?, val error: RequestError?)
