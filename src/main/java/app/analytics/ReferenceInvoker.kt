package app.analytics

import android.graphics.Rect
import android.net.Uri
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.support3.DeviceInfo
import app.focus.FocusDirectionHolder
import app.focus.FocusMapper
import app.focus.FocusResult
import app.graphics.RectConversions
import app.home.nav.HandlersLoadTask
import app.home.nav.UriHandlerManager
import app.input.KeyEventHolder
import app.input.KeyMapper
import app.interop.FocusHelper
import app.interop.FocusHost
import app.node.NodeOwners
import app.notifications.FcmTokenPreloadTask
import communications.NotificationChannelsManager
import app.platform.OwnerView
import app.dispatch2.StartupTask
import app.storage.InstallReferrerHandler
import app.richtext.TextRanges
import app.selection.ExecutionContext
import app.textfield.KeyCommandAction
import app.textfield.ReceiverState
import app.textinput.ScopeResult
import app.textinput.TextInput
import app.util.ArrayUtils
import com.ixnerex.whitelabel.services.CookiesCleaner
import java.net.URLDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bound function reference whose behaviour is selected by [kind].
 */
internal class ReferenceInvoker(
    arity: Int, receiver: Any?, owner: Class<*>, name: String?, signature: String?, flags: Int, val kind: Int
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Runs [block] on the IO dispatcher, returning either the suspension marker or [Unit].
     */
    private fun runOnIo(block: suspend CoroutineScope.() -> Unit, continuation: Continuation<Unit>): Any? {
        // withContext runs the block on Dispatchers.IO and resumes in the caller's context
        // afterwards.
        val call: suspend () -> Unit = { withContext(Dispatchers.IO, block) }
        // Starts on the caller's continuation without dispatching; returns COROUTINE_SUSPENDED
        // while the IO work is pending, otherwise Unit.
        return call.startCoroutineUninterceptedOrReturn(continuation)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // kind selects both the receiver type and the type expected in p1; a mismatch with the
        // constructor argument throws ClassCastException.
        return when (kind) {
            0 -> runOnIo(StartupTask(2, null, 5), p1 as Continuation<Unit>)

            1 -> runOnIo(StartupTask(2, null, 3), p1 as Continuation<Unit>)

            2 -> {
                // Fire-and-forget: returns Unit at once, so the caller never waits for the token
                // preload or sees its failures.
                NotificationChannelsManager.externalScope.launch(Dispatchers.IO, block = FcmTokenPreloadTask(2, null))
                Unit
            }

            3 -> runOnIo(StartupTask(2, null, 4), p1 as Continuation<Unit>)

            4 -> {
                val rcv = receiver as CookiesCleaner
                val call: suspend () -> Any? = { rcv.removeAllCookiesIfNeeded() }
                // Unlike the other loaders, runs on the caller's dispatcher and passes the
                // method's result through unchanged.
                call.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
            }

            5 -> {
                val rcv = receiver as StringResources
                runOnIo(StringResourcesLoader(rcv), p1 as Continuation<Unit>)
            }

            6 -> runOnIo(AuthSetupTask(2, null), p1 as Continuation<Unit>)

            7 -> runOnIo(StartupTask(2, null, 6), p1 as Continuation<Unit>)

            8 -> {
                val rcv = receiver as UriHandlerManager
                runOnIo(HandlersLoadTask(rcv, null), p1 as Continuation<Unit>)
            }

            9 -> {
                val rcv = receiver as UriHandlerManager
                runOnIo(HandlersLoadTask(rcv, null), p1 as Continuation<Unit>)
            }

            10 -> {
                val dir = (p1 as FocusDirectionHolder).direction
                val host = receiver as FocusHost
                val self = FocusHelper.hostView(host)
                // The view already holds or contains focus, so default handling is kept.
                if (self.isFocused || self.hasFocus()) {
                    FocusResult.Default
                } else {
                    val focus = (NodeOwners.requireOwner(host) as OwnerView).focusOwner
                    val owner = NodeOwners.requireOwner(host) as View
                    // Default only when FocusMapper.directionTo accepts the move from the bounds
                    // of the current focus; otherwise the move is cancelled.
                    if (FocusMapper.directionTo(
                            self,
                            FocusMapper.toDirection(dir),
                            FocusHelper.bounds(focus, owner, self)
                        )
                    ) FocusResult.Default else FocusResult.Cancel
                }
            }

            11 -> {
                val dir = (p1 as FocusDirectionHolder).direction
                val host = receiver as FocusHost
                val self = FocusHelper.hostView(host)
                // Focus is not inside the host view, so default handling applies.
                if (!self.hasFocus()) {
                    FocusResult.Default
                } else {
                    val focus = (NodeOwners.requireOwner(host) as OwnerView).focusOwner
                    val owner = NodeOwners.requireOwner(host) as View
                    if (self is ViewGroup) {
                        val localBounds = FocusHelper.bounds(focus, owner, self)
                        // A direction FocusMapper cannot map falls back to View.FOCUS_DOWN.
                        val direction = FocusMapper.toDirection(dir) ?: View.FOCUS_DOWN
                        val lastFocused = host.lastFocused
                        // With no remembered child, the search starts from the focus bounds
                        // instead of a view.
                        val next = if (lastFocused == null) {
                            FocusFinder.getInstance()
                                .findNextFocusFromRect(owner as ViewGroup, localBounds, direction)
                        } else {
                            FocusFinder.getInstance().findNextFocus(
                                owner as ViewGroup,
                                lastFocused,
                                direction
                            )
                        }
                        // Target inside the host view: focus moves there and the default move is
                        // cancelled. Otherwise focus returns to the owner view, and refusal there
                        // is an error.
                        if (next != null && FocusHelper.isDescendant(
                                self,
                                next
                            )
                        ) {
                            next.requestFocus(direction, localBounds)
                            FocusResult.Cancel
                        } else if (owner.requestFocus()) {
                            FocusResult.Default
                        } else {
                            throw IllegalStateException("host view did not take focus")
                        }
                    } else {
                        if (owner.requestFocus()) {
                            FocusResult.Default
                        } else {
                            throw IllegalStateException("host view did not take focus")
                        }
                    }
                }
            }

            12 -> {
                val listener = p1 as Function0<Unit>
                val rcv = receiver as OwnerView
                // Each listener is queued at most once; repeats are ignored.
                if (!rcv.pending.contains(listener)) rcv.pending.add(listener)
                Unit
            }

            13 -> {
                val dir = (p1 as FocusDirectionHolder).direction
                val receiver = receiver as OwnerView
                // Directions 7 and 8 are never searched; invoke returns false for them before any
                // lookup.
                if (dir == 7 || dir == 8) return false
                val direction = FocusMapper.toDirection(dir)
                    ?: throw IllegalStateException("Invalid focus direction")
                val params = receiver.resolverParams()
                // With resolver params, the search starts from that rectangle; otherwise from the
                // currently focused view.
                val resolvedRect: Rect? = if (params == null) null else RectConversions.toAndroidRect(params)
                val next = if (resolvedRect == null) {
                    FocusFinder.getInstance().findNextFocus(receiver, receiver.findFocus(), direction)
                } else {
                    FocusFinder.getInstance().findNextFocusFromRect(receiver, resolvedRect, direction)
                }
                next != null && FocusMapper.directionTo(next, direction, resolvedRect)
            }

            14 -> {
                val holder = p1 as KeyEventHolder
                val event = holder.event
                val rcv = receiver as ReceiverState
                val selectionCache = rcv.preparedSelection
                val handle = rcv.editable
                // Only ACTION_DOWN with a printable unicodeChar becomes typed text. Control
                // characters and 0 (no character) fall through to command mapping.
                val res = if (!(event.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(
                        event.unicodeChar
                    ))
                ) null else {
                    val pending = rcv.deadKeyCombiner
                    val code = event.unicodeChar
                    // A set high bit marks a dead key, kept until the next character arrives.
                    val mapped = if (code and Integer.MIN_VALUE != 0) {
                        // Only the accent is stored; nothing is typed for this event.
                        pending.pendingDeadChar = code and Integer.MAX_VALUE
                        null
                    } else {
                        val prev = pending.pendingDeadChar
                        if (prev != null) {
                            pending.pendingDeadChar = null
                            // getDeadChar returns 0 when the pair doesn't compose; then the plain
                            // character is typed and the accent is dropped.
                            val combined = KeyCharacterMap.getDeadChar(prev, code).takeIf { it != 0 }
                            combined ?: code
                        } else {
                            code
                        }
                    }
                    mapped
                }?.let { code ->
                    val sb = StringBuilder()
                    // appendCodePoint writes supplementary code points as a surrogate pair.
                    sb.appendCodePoint(code)
                    TextInput(sb.toString(), 1)
                }
                if (res != null) {
                    // In a non-editable field typed text is not consumed. After an insert the
                    // cached selection position is stale and is cleared.
                    if (handle) {
                        rcv.applyCommands(ArrayUtils.singletonList(res))
                        selectionCache.cachedPosition = null
                        true
                    } else {
                        false
                    }
                } else if (KeyMapper.getKeyActionType(event) != 2) {
                    false
                } else {
                    val match = rcv.keyMapping.map(event)
                    // Keys with no mapped command are not consumed.
                    if (match == 0) return false
                    // Commands that change the text need an editable field.
                    val typed = when (match) {
                        1 -> false
                        2 -> false
                        3 -> false
                        4 -> false
                        5 -> false
                        6 -> false
                        7 -> false
                        8 -> false
                        9 -> false
                        10 -> false
                        11 -> false
                        12 -> false
                        13 -> false
                        14 -> false
                        15 -> false
                        16 -> false
                        17 -> false
                        18 -> true
                        19 -> true
                        20 -> true
                        21 -> true
                        22 -> true
                        23 -> true
                        24 -> true
                        25 -> true
                        26 -> false
                        27 -> false
                        28 -> false
                        29 -> false
                        30 -> false
                        31 -> false
                        32 -> false
                        33 -> false
                        34 -> false
                        35 -> false
                        36 -> false
                        37 -> false
                        38 -> false
                        39 -> false
                        40 -> false
                        41 -> false
                        42 -> false
                        43 -> false
                        44 -> true
                        45 -> true
                        46 -> true
                        47 -> true
                        48 -> true
                        else -> throw NullPointerException()
                    }
                    // Commands that don't change text also run in non-editable fields.
                    val processable = !typed || handle
                    if (!processable) {
                        false
                    } else {
                        val consumed = Ref.BooleanRef()
                        // Consumed unless the action clears the flag.
                        consumed.element = true
                        val action = KeyCommandAction(match, rcv, consumed)
                        val cfg = rcv.value
                        val ctx = ExecutionContext(cfg, rcv.offsetMapping, rcv.textState.layoutResult(), selectionCache)
                        action.invoke(ctx)
                        val sameSelection = TextRanges.areEqual(ctx.selection, cfg.selection)
                        val text = ctx.text
                        // onValueChange fires only when the text or the selection actually
                        // changed.
                        if (!sameSelection || text != cfg.text) {
                            rcv.onValueChange.invoke(ScopeResult.copyOf(cfg, text, ctx.selection, 4))
                        }
                        // The next edit always starts a new undo snapshot, even when nothing
                        // changed.
                        rcv.undoManager?.forceNextSnapshot = true
                        consumed.element
                    }
                }
            }

            else -> {
                val uriPart = p1 as String
                // URLDecoder throws IllegalArgumentException on malformed percent escapes;
                // runCatching turns that into a failure.
                val parsed = runCatching {
                    URLDecoder.decode(uriPart, "UTF-8")
                        .let(Uri::parse)
                }
                // Only path, host and scheme are logged, never the query.
                if (parsed.isSuccess) {
                    val referrerUri = parsed.getOrThrow()
                    InstallReferrerHandler.getExceptionTracker()?.let { tracker ->
                        tracker.trackBreadcrumb(
                            InstallReferrerHandler::class.simpleName,
                            mapOf(
                                "message" to "decodeUrlFromReferrer :: Decode referrer done!",
                                "referrerUri.path" to referrerUri.path,
                                "referrerUri.host" to referrerUri.host,
                                "referrerUri.scheme" to referrerUri.scheme,
                                "appVersionCode" to DeviceInfo.versionCode.toString()
                            )
                        )
                    }
                }
                val exceptionOrNull: Throwable? = parsed.exceptionOrNull()
                if (exceptionOrNull != null) {
                    InstallReferrerHandler.getExceptionTracker()?.let { tracker ->
                        val supportAppTracker = InstallReferrerHandler::class.simpleName
                        tracker.trackBreadcrumb(
                            supportAppTracker,
                            mapOf(
                                "message" to "error decoding url :: ${exceptionOrNull.message}",
                                "appVersionCode" to DeviceInfo.versionCode.toString()
                            )
                        )
                    }
                }
                // null when decoding or parsing failed.
                parsed.getOrNull()
            }
        }
    }
}
