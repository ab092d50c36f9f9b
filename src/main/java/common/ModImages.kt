package common

import com.dalvilio.garrysmod.modapk.R

/** The mod pack images, in pack order. */
object ModImages {
    val images = arrayOf(
        R.drawable.mod_pack_1, R.drawable.mod_pack_2, R.drawable.mod_pack_3, R.drawable.mod_pack_4,
        R.drawable.mod_pack_5, R.drawable.mod_pack_6, R.drawable.mod_pack_7
    )
}
