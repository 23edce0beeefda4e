/*
 * Composable wrapper that passes a nullable XSelling model, its dispatcher and a Context straight
 * to renderXSellingBanner.
 */
package app.tripmode.compose

import actions.ActionDispatcher
import android.content.Context
import androidx.compose.runtime.Composable
import com.ixnerex.whitelabel.tripmode.v5.model.XSellingTMModel
import common.renderXSellingBanner

class XSellingContent(
    private val commandInvoker: ActionDispatcher,
    private val context: Context
) {

    @Composable
    fun renderXSelling(model: XSellingTMModel?) {
        renderXSellingBanner(model, commandInvoker, context)
    }
}
