/*
 * Adapts MessageComponentBinding.inflate to the InflaterFactory interface, passing the inflater,
 * parent and attach flag through unchanged. It produces the binding type that both message binders
 * cast to.
 */
package app.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.MessageComponentBinding
import inflater.InflaterFactory

object MessageComponentInflater : InflaterFactory<MessageComponentBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        b: Boolean
    ): MessageComponentBinding = MessageComponentBinding.inflate(layoutInflater, viewGroup, b)
}
