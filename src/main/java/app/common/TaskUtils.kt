package app.common

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object TaskUtils {
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool()
}
