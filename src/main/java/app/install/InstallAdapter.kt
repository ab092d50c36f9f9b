package app.install

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dalvilio.garrysmod.modapk.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import o2.b_2

class InstallAdapter : b_2<String, BaseViewHolder>(R.layout.item_install) {
    /**
     * icons and titles are read at the same index, so their order and length must match.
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

    override fun a(holder: BaseViewHolder, item: String) {
        val title = item
        val itemView = holder.itemView

        // Resolve the item views; a missing one is reported by its resource name
        var missingId = R.id.btn_start
        // btn_start is only checked for presence; it is not bound here.
        if ((y8.d_2.x(R.id.btn_start, itemView) as TextView?) != null) {
            missingId = R.id.iv_icon
            val iconView = y8.d_2.x(R.id.iv_icon, itemView) as ImageView?
            if (iconView != null) {
                missingId = R.id.tv_title
                val titleView = y8.d_2.x(R.id.tv_title, itemView) as TextView?
                if (titleView != null) {
                    val root = itemView as CardView
                    // currentP indexes icons and titles, so it must stay below 5 or the lookups
                    // throw.
                    val currentP = d(title)

                    iconView.setImageResource(icons[currentP])
                    titleView.text = titles[currentP]

                    // The listener is set on every bind, so a reused view gets this row's index.
                    holder.itemView.setOnClickListener(ItemClickListener(this, currentP))
                    return
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
