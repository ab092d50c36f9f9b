/*
 * One shared cached thread pool: threads start on demand and idle ones are reused.
 */
package app.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object BackgroundExecutor {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun get(): ExecutorService = executor
}
