package listing

import android.app.Activity
import android.media.MediaScannerConnection
import android.net.Uri
import android.widget.Toast
import com.dalvilio.garrysmod.modapk.R

/** The saved image is scanned: tell the user (on the UI thread; the scanner calls back on its own). */
class ScanCompletedListener(private val activity: Activity) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) =
        activity.runOnUiThread { Toast.makeText(activity, R.string.image_saved, Toast.LENGTH_SHORT).show() }
}
