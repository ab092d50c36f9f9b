/*
 * onCreate inflates the subclass's binding, sets its root as content and then calls init(), so vb
 * is ready inside init but not before onCreate.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var vb: VB

    abstract fun inflateBinding(): VB

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = inflateBinding()
        setContentView(vb.root)
        init()
    }
}
