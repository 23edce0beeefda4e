/*
 * Action of type "SHARE" with no payload beyond its type.
 */
package com.ixnerex.whitelabel.utils.actions.core.action.actions

import androidx.annotation.Keep
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

@Keep
class ShareWlAction : WlAction(type = "SHARE")
