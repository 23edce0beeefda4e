/*
 * Four shared function objects picked by a: 0 and 2 return a view's parent, 1 and 3 return a
 * view's tagged lifecycle owner or view-model store owner, each giving null when the value has
 * another type.
 */
package androidx.lifecycle

import android.view.View
import com.gm.despegar.R
import kotlin.jvm.internal.Lambda

class r1_2(i: Int, @JvmField val a: Int) : Lambda<Any?>(i), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Any a other than 0, 1 or 2 takes the else branch, so e, built with 3, reads the
        // view-model store owner tag.
        when (a) {
            0 -> {
                val view = p1 as View
                val parent = view.parent
                return parent as? View
            }
            1 -> {
                val view = p1 as View
                val tag = view.getTag(R.id.view_tree_lifecycle_owner)
                return tag as? LifecycleOwner
            }
            2 -> {
                val view = p1 as View
                val parent = view.parent
                return parent as? View
            }
            else -> {
                val view = p1 as View
                val tag = view.getTag(R.id.view_tree_view_model_store_owner)
                return tag as? ViewModelStoreOwner
            }
        }
    }

    companion object {
        @JvmField
        val b = r1_2(1, 0)

        @JvmField
        val c = r1_2(1, 1)

        @JvmField
        val d = r1_2(1, 2)

        @JvmField
        val e = r1_2(1, 3)
    }
}
