/*
 * fetch gets JSON from RemoteConfigServer, writes it to the fetched file and replaces the cached
 * task with a completed one that holds the parsed values. activate copies those values into the
 * active map that getString reads. fetchAndActivate chains the two steps.
 */
package app.remoteconfig

import android.content.Context
import app.abtesting.ExperimentManager
import app.compat.CallbackAdapter
import app.remoteconfig.storage.ConfigCache
import app.remoteconfig.storage.ConfigFile
import app.remoteconfig.storage.ConfigValues
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.RemoteConfigServer
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.Executor

/** Fetches values from the remote config server and activates them. */
class RemoteConfig(context: Context) {
    /** Fetched, not yet activated values (memory and file); activation clears them. */
    @JvmField
    val fetchedConfigs = ConfigCache(Tasks.forResult(null), ConfigFile(context, "frc_fetched.json"))

    @JvmField
    val abTesting: ExperimentManager? = ExperimentManager()
    private var active: Map<String, String> = emptyMap()
    /**
     * Runs each continuation inline on the thread that completes the task.
     */
    private val direct = Executor { it.run() }

    fun fetchAndActivate(): Task<Boolean> = fetch().onSuccessTask(direct) { activate() }

    fun fetch(): Task<Void?> = RemoteConfigServer.fetch().onSuccessTask(direct) { json ->
        val values = ConfigValues(json!!)
        fetchedConfigs.storage.write(json.toString())
        // Locked on the cache, so writers that hold the same lock never swap the task at the same
        // time.
        synchronized(fetchedConfigs) { fetchedConfigs.cachedTask = Tasks.forResult(values) }
        Tasks.forResult(null)
    }

    @Suppress("UNCHECKED_CAST")
    fun activate(): Task<Boolean> {
        val fetched = fetchedConfigs.cachedTask
        // Before any fetch the cached result is null, so the active values stay empty.
        fetched.result?.let { active = it.configs }
        return fetched.continueWith(direct, CallbackAdapter(this, 0) as Continuation<ConfigValues?, Boolean>)
    }

    fun getString(key: String): String = active[key] ?: ""

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parseExperiments(experiments: JSONArray): List<Map<String, String>> =
            (0 until experiments.length()).map { i ->
                val o = experiments.getJSONObject(i)
                // getString turns numbers and booleans into text, so {"v":1} maps v to "1"; an
                // element that is not an object throws JSONException.
                o.keys().asSequence().associateWith { o.getString(it) }
            }
    }
}
