/*
 * Same pass-through as MessageComponentInflater: MessageComponentBinding.inflate receives the
 * given inflater, parent and attach flag unchanged.
 */
package app.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.MessageComponentBinding
import inflater.InflaterFactory

object MessageComponentInflaterAlt : InflaterFactory<MessageComponentBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        b: Boolean
    ): MessageComponentBinding = MessageComponentBinding.inflate(layoutInflater, viewGroup, b)
}
