/*
 * Same pass-through as LogoutInflater: LogoutBinding.inflate receives the given inflater, parent
 * and attach flag unchanged.
 */
package app.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.LogoutBinding
import inflater.InflaterFactory

object LogoutInflaterAlt: InflaterFactory<LogoutBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        b: Boolean
    ): LogoutBinding = LogoutBinding.inflate(layoutInflater, viewGroup, b)
}
