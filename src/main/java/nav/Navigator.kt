package nav

import android.content.Intent
import app.util.AppContext

/** Starts an activity by class from anywhere, with the application context. */
object Navigator {
    fun start(cls: Class<*>) {
        val context = AppContext.get()
        context.startActivity(Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
