/*
 * Pairs the latest fetched-values task with its backing file.
 */
package app.remoteconfig.storage

import com.google.android.gms.tasks.Task

class ConfigCache(@JvmField var cachedTask: Task<ConfigValues?>, @JvmField val storage: ConfigFile)
