/*
 * Binds each install list row by checking that the start button, icon and title views exist, then
 * finding the row's position in the adapter data. That position picks an icon and a title from
 * parallel arrays and is given to the row's click listener. A row layout without any of the three
 * views fails with a NullPointerException naming that view.
 */
package app.install

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.dalvilio.garrysmod.modapk.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class InstallAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_install) {
    /**
     * Icons, titles and package names are parallel arrays of five entries, matched by index.
     */
    val icons = arrayOf(
        R.drawable.ic_install_1,
        R.drawable.ic_install_2,
        R.drawable.ic_install_3,
        R.drawable.ic_install_4,
        R.drawable.ic_install_5
    )
    val titles = arrayOf(
        "nextbot mod for Gmod",
        "prop hunt for garry's mod maps",
        "garry's mod vehicles mod",
        "garry's mod weapons mod",
        "scp 096 mod for garry's mod"
    )
    val packageNames = arrayOf(
        "com.nextbotmod.garrysmod",
        "com.mapsforgarrysmod.prophunt",
        "com.garrysformod.modforvehicles",
        "com.weaponsforgarrys.modgarrys",
        "com.garrysscpmod.modforgarry0scp"
    )

    override fun convert(holder: BaseViewHolder, item: String) {
        val title = item
        val itemView = holder.itemView

        // Resolve the item views; a missing one is reported by its resource name
        var missingId = R.id.btn_start
        // missingId is set before each lookup, so the throw below names the first view not found;
        // the start button is only checked for presence.
        if ((ViewBindings.findChildViewById<View>(itemView, R.id.btn_start) as TextView?) != null) {
            missingId = R.id.iv_icon
            val iconView = ViewBindings.findChildViewById<ImageView>(itemView, R.id.iv_icon)
            if (iconView != null) {
                missingId = R.id.tv_title
                val titleView = ViewBindings.findChildViewById<TextView>(itemView, R.id.tv_title)
                if (titleView != null) {
                    val root = itemView as CardView
                    // The position, not the item text, picks the icon and title, so it must fall
                    // within the five array entries.
                    val currentP = getItemPosition(title)

                    iconView.setImageResource(icons[currentP])
                    titleView.text = titles[currentP]

                    holder.itemView.setOnClickListener(ItemClickListener(this, currentP))
                    return
                }
            }
        }
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
