/*
 * Pager adapter for the guide: item_guide must inflate to an ImageView, and each page name picks
 * one of three guide images.
 */
package guide

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalvilio.garrysmod.modapk.R

/** One full-page image per page name ("1", "2", "3"). */
class GuideAdapter : RecyclerView.Adapter<GuideAdapter.Holder>() {
    var items: List<String> = emptyList()
    private val images = arrayOf(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3)

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_guide, parent, false) as ImageView)

    /**
     * The name is read as a number: "2" gives 2, index 1, guide_2; a name that is not 1 to 3
     * throws NumberFormatException or an index error.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) =
        holder.image.setImageResource(images[items[position].toInt() - 1])

    override fun getItemCount() = items.size
}
