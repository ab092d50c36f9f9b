// Stand-in for the Adjust attribution SDK: keeps whether the app is in the foreground and for how long.
package com.adjust.sdk

object Adjust {
    @Volatile var resumedAt = 0L
    @Volatile var foregroundMillis = 0L

    @JvmStatic
    fun onResume() {
        resumedAt = System.currentTimeMillis()
    }

    @JvmStatic
    fun onPause() {
        if (resumedAt != 0L) foregroundMillis += System.currentTimeMillis() - resumedAt
        resumedAt = 0L
    }
}
