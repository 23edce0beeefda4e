/*
 * Binds a DespegarComponent to a message view that always uses the primary warning type. The
 * component's text becomes the message body, and no title, image, button or link is set. The base
 * holder's bindComponent runs afterwards.
 */
package app.component

import actions.ActionDispatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.section.inflaters.SectionViewHolder
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import databinding.MessageComponentBinding

class WarningMessageBinder(
    parent: ViewGroup, inflaterFactory: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, layout: Int
) : SectionViewHolder(parent, inflaterFactory) {
    override fun bindItem(item: Any, invoker: ActionDispatcher) {
        val component = item as DespegarComponent
        val bn = binding as MessageComponentBinding

        bn.message.run {
            setType(UiEvaMessage.Type.WARNING_PRIMARY)
            setMessage(component.text)
        }

        super.bindComponent(component, invoker)
    }
}
