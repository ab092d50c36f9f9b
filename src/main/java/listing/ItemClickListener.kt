package listing

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvilio.garrysmod.modapk.ui.list.ListActivity

/** A mod list row click opens that row's detail (index 0, the only one passed). */
class ItemClickListener(private val target: Any, private val n: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) =
        ListActivity.OpenDetailAction(target as ListActivity, position)()
}
