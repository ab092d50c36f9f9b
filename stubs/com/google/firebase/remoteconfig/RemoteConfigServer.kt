// Stand-in for the Firebase Remote Config server: answers a fetch in-process with what is published.
// What is published is a setting: the properties file named by the system property
// "remoteconfig.published" (key=value entries; "experimentDescriptions" holds the ABT experiments
// JSON array). No setting publishes nothing.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Properties

object RemoteConfigServer {
    private const val EXPERIMENTS = "experimentDescriptions"

    fun fetch(): Task<JSONObject> {
        val published = Properties()
        System.getProperty("remoteconfig.published")?.let { path -> File(path).reader().use { published.load(it) } }
        val entries = JSONObject()
        published.stringPropertyNames().filter { it != EXPERIMENTS }.forEach { entries.put(it, published.getProperty(it)) }
        val answer = JSONObject().put("entries", entries)
            .put(EXPERIMENTS, JSONArray(published.getProperty(EXPERIMENTS, "[]")))
        return Tasks.forResult(answer)
    }
}
