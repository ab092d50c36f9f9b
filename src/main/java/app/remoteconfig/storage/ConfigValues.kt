package app.remoteconfig.storage

import org.json.JSONObject

/** A fetch answer: "entries" (key to value) and "experimentDescriptions". */
class ConfigValues(json: JSONObject) {
    val configs: Map<String, String> = json.getJSONObject("entries").let { e ->
        e.keys().asSequence().associateWith { e.getString(it) }
    }

    @JvmField
    val abtExperiments = json.getJSONArray("experimentDescriptions")
}
