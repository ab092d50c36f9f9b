/*
 * Gives the running Application from App.instance to code that has no Context.
 */
package app.util

import android.app.Application
import com.dalvilio.garrysmod.modapk.App

/** The running Application. */
object AppContext {
    fun get(): Application = App.instance
}
