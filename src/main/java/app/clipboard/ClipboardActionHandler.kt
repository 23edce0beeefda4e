/*
 * Turns an action into a clipboard copy followed by a toast. The context field has to be set
 * before onAction runs. A link of "upaId" copies the UPA id from the app settings, and any other
 * non-null link is copied as it is.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import actions.ActionListener
import app.core2.BaseApplication
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.gm.despegar.R

class ClipboardActionHandler: ActionListener {
    var context: Context? = null

    override fun onAction(action: Action) {
        // With no context the action is ignored: nothing is copied and no toast appears.
        val copiedContext = context ?: return
        when(action.link){
            "upaId" -> {
                val upa = BaseApplication.instance.getSettings().upaId
                copyToClipboard(upa)
            }
            else -> action.link?.let {
                copyToClipboard(it)
            }
        }
        // The toast is shown even when the link was null and nothing was copied.
        Toast.makeText(copiedContext, copiedContext.getString(R.string.toast_upa_copied), Toast.LENGTH_LONG).show()
    }

    fun copyToClipboard(text: String) {
        // The as? cast gives null when context is null, and the copy is then skipped without an
        // error.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("data", text)
        clipboard?.setPrimaryClip(clip)
    }
}
