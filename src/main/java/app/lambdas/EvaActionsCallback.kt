package app.lambdas

import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import home2.HomeListCallback

/**
 * Variant 0 passes no actions when buttonView is null; any other variant throws
 * NullPointerException on a null buttonView. Missing actions dispatch nothing.
 */
class EvaActionsCallback(private val onActions: HomeListCallback,private val buttonView: EvaButtonView?,private val variant:Int) : () -> Unit {
    override fun invoke() {
        when(variant){
            0 -> onActions.invoke(buttonView?.actions.orEmpty())
            else -> onActions.invoke(buttonView!!.actions.orEmpty())
        }
    }
}
