package app.install

import android.content.Intent
import android.net.Uri
import android.view.View

/** Opens the store page of the app at index. */
class ItemClickListener(private val adapter: InstallAdapter, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adapter.packageNames[index])))
    }
}
