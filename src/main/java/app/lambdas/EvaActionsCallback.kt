package app.lambdas

import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import home2.HomeListCallback

/**
 * Variant 0 passes null actions when buttonView is null; any other variant throws
 * NullPointerException on a null buttonView.
 */
class EvaActionsCallback(private val onActions: HomeListCallback,private val buttonView: EvaButtonView?,private val variant:Int) : () -> Unit {
    override fun invoke() {
        when(variant){
            0 -> onActions.invoke(buttonView?.actions)
            else -> onActions.invoke(buttonView!!.actions)
        }
    }
}
