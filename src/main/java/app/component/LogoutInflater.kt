/*
 * Adapts LogoutBinding.inflate to the InflaterFactory interface, passing the inflater, parent and
 * attach flag straight through.
 */
package app.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.LogoutBinding
import inflater.InflaterFactory

object LogoutInflater: InflaterFactory<LogoutBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        b: Boolean
    ): LogoutBinding = LogoutBinding.inflate(layoutInflater, viewGroup, b)
}
