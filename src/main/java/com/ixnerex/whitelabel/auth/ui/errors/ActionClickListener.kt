/*
 * Routes a click to one of many unrelated actions, choosing the branch by the variant fixed at
 * construction and casting the stored target to the type that branch expects. A variant paired
 * with a target of the wrong type fails with ClassCastException at click time, not at
 * construction. ShowDialogListener builds instances with variant 12.
 */
package com.ixnerex.whitelabel.auth.ui.errors

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import api26.ShortcutManagerApi26
import api29.ShortcutInfoApi29
import api33.ShortcutInfoApi33
import app.core.c_2
import app.util2.AppUtils
import com.ixnerex.whitelabel.auth.ui.views.PasswordView
import com.ixnerex.whitelabel.commons.pdf.PdfViewerActivity
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.WlToolbarMoreSecondaryItemView
import com.ixnerex.whitelabel.reels.view.ReelsActivity
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage
import com.gm.despegar.R
import com.google.android.material.snackbar.Snackbar
import app.component.ComponentInvokeAction
import config.ApplicationDefaults
import content.ContentDialogFragment
import debug2.DebugSettingsFragment
import debuginfo.DebugFragment
import app.dialog2.BaseDialogFragment
import dialogs.CancelableDialog
import inappmessage.dialog.InAppMessageSmallDialog
import settings.f_2
import settings.l_2
import settings.r_2
import settings.w_2
import app.callbacks.h0_2
import app.viewholder.PrefetchCoordinator
import taldezo.AppServices
import shortcuts.ShortcutFactory
import util.isLauncherSupported
import util.trackEvent
import w5.h_2
import w5.i_2

// One listener class serving several click targets, selected by variant.
class ActionClickListener(val target: Any, val variant: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Variants outside 0 to 17, including negative ones, fall through to the else branch,
        // which behaves exactly like 17.
        when (variant) {
            0 -> dismissSnackBar(target as Snackbar, view)
            1 -> PasswordView.toggleShowPassword((target as PasswordView), view)
            2 -> WlToolbarMoreSecondaryItemView.onPopMenuAnchorClick((target as WlToolbarMoreSecondaryItemView), view)
            3 -> (target as CancelableDialog).cancel()
            // Flips r_2's G0 flag by passing its negation to o, so each click alternates between
            // the two states.
            4 -> (target as r_2).o(!(target as r_2).G0)
            5 -> {
                val settingsOption = (target as f_2)
                val hostedPlayer = settingsOption.e.F0
                // Acts only when F0 is set and N0(29) returns true on it; otherwise the click does
                // nothing and G stays open.
                if (hostedPlayer != null && (hostedPlayer as c_2).N0(29)) {
                    // Starts an h_2 builder from the current t1() parameters, changes it with b(1)
                    // and i(1, false), and builds with a(). The result goes to G1, then the
                    // exo_track_selection_auto string is written into slot 1 of B.c before G is
                    // dismissed.
                    val parametersBuilder = h_2((settingsOption.e.F0 as h0_2).t1() as i_2)
                    parametersBuilder.b(1)
                    parametersBuilder.i(1, false)
                    val lastSelectionParameters = parametersBuilder.a()
                    (settingsOption.e.F0 as h0_2).G1(lastSelectionParameters)
                    (settingsOption.e.B.c as Array<String>)[1] = settingsOption.e.resources.getString(R.string.exo_track_selection_auto)
                    settingsOption.e.G.dismiss()
                }
            }
            6 -> {
                val settingsViewHolder = (target as l_2)
                val host = settingsViewHolder.d
                // Position 0 passes C and position 1 passes E to host.e along with V. Any other
                // position, including RecyclerView.NO_POSITION, only dismisses G.
                when (settingsViewHolder.bindingAdapterPosition) {
                    0 -> host.e((host.C), host.V)
                    1 -> host.e((host.E), host.V)
                    else -> host.G.dismiss()
                }
            }
            7 -> {
                val settingsOption = (target as f_2)
                val hostedPlayer = settingsOption.e.F0
                // Same guard as variant 5, but the builder gets b(3), d(), f() and h(), and no
                // label in B.c is rewritten before G is dismissed.
                if (hostedPlayer != null && (hostedPlayer as c_2).N0(29)) {
                    val parametersBuilder = h_2((settingsOption.e.F0 as h0_2).t1() as i_2)
                    parametersBuilder.b(3)
                    parametersBuilder.d()
                    parametersBuilder.f()
                    parametersBuilder.h()
                    val lastSelectionParameters = parametersBuilder.a()
                    (settingsOption.e.F0 as h0_2).G1(lastSelectionParameters)
                    settingsOption.e.G.dismiss()
                }
            }
            // g() is called first on every click. The clicked view's id then picks whether q or r
            // is started; any other id starts neither.
            8 -> (target as w_2).g().run {
                if (view.id == R.id.exo_overflow_show) (target as w_2).q.start()
                else if (view.id == R.id.exo_overflow_hide) (target as w_2).r.start()
            }
            9 -> (target as ContentDialogFragment).dismissContent()
            // Appends a new pair to items and reports the insert at the last index. For example, a
            // list of 3 becomes 4 and position 3 is announced.
            10 -> (target as PrefetchCoordinator).adapter.run {
                items.add(Pair("", ""))
                notifyItemInserted(items.size.minus(1))
            }
            11 -> (target as DebugSettingsFragment).run {
                // Builds a pinned shortcut that opens the debugPanel URL for the current
                // ApplicationDefaults.appEnvironment inside this app's own package. When
                // isLauncherSupported is false, only a failure toast is shown.
                if (isLauncherSupported(requireContext())) {
                    val context = requireContext()
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://${ApplicationDefaults.appEnvironment}/debugPanel"))
                    val intents = arrayOf(intent)
                    intent.setPackage(context.packageName)
                    // NEW_TASK together with CLEAR_TASK lets the shortcut start from outside an
                    // activity and clears any existing task first.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    if (TextUtils.isEmpty("Debug Panel")) {
                        throw IllegalArgumentException("Shortcut must have a non-empty label")
                    }
                    val sdkInt = Build.VERSION.SDK_INT
                    // API 26 and up go through ShortcutManager and ShortcutFactory; older versions
                    // fall back to the launcher install broadcast below.
                    if (sdkInt >= 26) {
                        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                        ShortcutFactory.checkSupport()
                        val builder = ShortcutFactory.setDebugPanelShortLabel(ShortcutFactory.createDebugPanelShortcut(context))
                            .setIntents(intents)
                        if (TextUtils.isEmpty("Ir al Debug Panel").not()) ShortcutFactory.setDebugPanelLongLabel(builder)
                        if (TextUtils.isEmpty(null).not()) ShortcutFactory.clearDisabledMessage(builder)
                        ShortcutFactory.resetShortcutRank(builder)
                        // From API 29 the builder is marked not long-lived directly. Below that,
                        // the same flag travels as the extraLongLived extra in a
                        // PersistableBundle.
                        if (sdkInt >= 29) {
                            ShortcutInfoApi29.setNotLongLived(builder)
                        } else {
                            val bundle = PersistableBundle()
                            bundle.putBoolean("extraLongLived", false)
                            ShortcutFactory.setExtras(builder, bundle)
                        }
                        // From API 33 the shortcut is also excluded from surfaces through
                        // ShortcutInfoApi33.
                        if (sdkInt >= 33) {
                            ShortcutInfoApi33.excludeFromSurfaces(builder)
                        }
                        ShortcutManagerApi26.requestPinShortcut(shortcutManager, builder.build())
                    } else if (isLauncherSupported(context)) {
                        // Pre-O launchers accept pinned shortcuts through a broadcast
                        val installIntent = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                        installIntent.putExtra("android.intent.extra.shortcut.INTENT", intents[0])
                            .putExtra("android.intent.extra.shortcut.NAME", "Debug Panel")
                        context.sendBroadcast(installIntent)
                    }

                    // Shown after either path without checking the outcome of the pin request or
                    // broadcast.
                    Toast.makeText(requireContext(), "Acceso directo solicitado", Toast.LENGTH_SHORT).show()
                } else Toast.makeText(requireContext(), "No se puede crear acceso directo en este dispositivo", Toast.LENGTH_SHORT).show()
            }
            12 -> (target as BaseDialogFragment).refresh()
            13 -> (target as DebugFragment).run {
                val textToCopy = viewState.value.communicationsToken
                // With no context or no ClipboardManager, clipboard is null and nothing is copied
                // or toasted.
                val clipboard = getContext()?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

                clipboard?.let {
                    clipboard.setPrimaryClip(ClipData.newPlainText(clipLabel, textToCopy))
                    Toast.makeText(getContext(), "Texto copiado al portapapeles", Toast.LENGTH_SHORT).show()
                }
            }
            14 -> (target as PdfViewerActivity).run { finish().also { PdfViewerActivity.NO_FLAGS } }
            15 -> (target as InAppMessageSmallDialog).run {
                // The click is reported to analytics with the campaign's params before either
                // branch runs; with no analytics tracker, nothing is sent.
                AppServices.analyticsTracker()?.trackEvent("click", AppUtils.buildCampaignParams(this.campaign))
                // If the campaign has a content action, onCampaignAction receives the campaign and
                // the dialog closes via dismissSafely. A null campaign, content or action instead
                // runs onDismissAction.
                this.campaign
                    ?.takeIf { it.content?.action != null }
                    ?.also {
                        campaign?.also { onCampaignAction?.invoke(it) }
                        dismissSafely()
                    }
                    ?: run { onDismissAction() }
            }
            16 -> (target as ReelsActivity).run { onBackPressed().also { ReelsActivity.DEFAULT_MODE } }
            // Calls invoke() on a ComponentInvokeAction target, the same as the else branch.
            17 -> (target as ComponentInvokeAction).run { invoke().also { UiEvaMessage.DEFAULT_TYPE } }
            else -> (target as ComponentInvokeAction).run { invoke().also { UiEvaMessage.DEFAULT_TYPE } }
        }
    }
}
