/*
 * Binds a DespegarComponent to a message view holder. The component's layout picks the message
 * type, and then the title, message text, optional image and optional button and link children are
 * applied. Each of the button and link shows its own label and dispatches its own actions on tap.
 * The base holder's bindComponent runs last.
 */
package app.component

import actions.ActionDispatcher
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import android.widget.TextView
import app.section.inflaters.SectionViewHolder
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import databinding.MessageComponentBinding
import com.gm.despegar.R

class MessageComponentBinder(
    parent: ViewGroup, inflaterFactory: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, layout: Int
) : SectionViewHolder(parent, inflaterFactory) {
    override fun bindItem(item: Any, invoker: ActionDispatcher) {
        val component = item as DespegarComponent
        val bn = binding as MessageComponentBinding

        // Only the eight success, warning, information and error layouts map to a message type.
        // Any other layout yields null, and the message view is then not configured.
        val type = when (component.layout) {
            ComponentLayout.SUCCESS_PRIMARY -> UiEvaMessage.Type.SUCCESS_PRIMARY
            ComponentLayout.SUCCESS_SECONDARY -> UiEvaMessage.Type.SUCCESS_SECONDARY
            ComponentLayout.WARNING_PRIMARY -> UiEvaMessage.Type.WARNING_PRIMARY
            ComponentLayout.WARNING_SECONDARY -> UiEvaMessage.Type.WARNING_SECONDARY
            ComponentLayout.INFORMATION_PRIMARY -> UiEvaMessage.Type.INFORMATION_PRIMARY
            ComponentLayout.INFORMATION_SECONDARY -> UiEvaMessage.Type.INFORMATION_SECONDARY
            ComponentLayout.ERROR_PRIMARY -> UiEvaMessage.Type.ERROR_PRIMARY
            ComponentLayout.ERROR_SECONDARY -> UiEvaMessage.Type.ERROR_SECONDARY
            else -> null
        }

        // Only reads the root's visibility; the root view is left unchanged.
        if (type == null) bn.root.visibility
        else bn.message.run {
            setType(type)
            setTitle(component.text)
            // The message view's own button and link views.
            val messageButton = findViewById<UiEvaButton>(R.id.uiEvaButton)
            val messageLink = findViewById<TextView>(R.id.link)
            setMessage(component.subtitle)
            component.img?.let { setImageUrl(it) }

            // The child components are looked up by the keys "button" and "link". A null map or an
            // absent key leaves that view untouched.
            component.components?.get("button")?.let { c ->
                val text = c.text

                messageButton?.run {
                    setText(text)
                    setOnClickListener {
                        invoker.dispatchAll(c.actions)
                    }

                    // The button is made visible only for a non-empty label. A null or empty label
                    // still gets set along with the click listener, but the visibility is left as
                    // the layout had it.
                    if (!text.isNullOrEmpty()) visibility = View.VISIBLE
                }
            }

            component.components?.get("link")?.let { c ->
                val text = c.text

                messageLink?.run {
                    setText(text)
                    setOnClickListener {
                        invoker.dispatchAll(c.actions)
                    }

                    if (!text.isNullOrEmpty()) visibility = View.VISIBLE
                }
            } ?: bn.root.visibility
        }

        // Runs after the message setup, whether or not the layout mapped to a type.
        super.bindComponent(component, invoker)
    }
}
