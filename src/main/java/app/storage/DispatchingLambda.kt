/*
 * Turns one two-argument function class into many different callbacks, with the integer opcode
 * choosing which branch runs on each call and the captured value giving that branch its context.
 * Some branches emit composable content through a Composer and changed flags, some compute a value
 * (a rectangle match, sheet anchors with a target, an exit check), and two react to the set of
 * state objects changed by a snapshot. The opcode and captured value are fixed at construction, so
 * each instance always runs the same branch, and a call whose arguments do not have the types that
 * branch casts to fails with a ClassCastException.
 */
package app.storage

import analytics.events.EventType
import android.graphics.RectF
import android.net.Uri
import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.collection.ScatterSetWrapper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import anchoring.AnchorsConfig
import anchoring.MapAnchors
import animation.TransitionHolder
import app.analytics.BoardingPassAnalytics
import app.card.Card
import app.compose.ActivityAction
import app.compose.ComposableContent
import app.debug.FlightDebugActivity
import app.debug.FlightDebugCallback
import app.debug.FlightDebugComposables
import app.debug.FlightDebugHandler
import app.debug.FlightDebugScreen
import app.debug.buildSearchForm
import app.flightdetail.itemDetail
import app.flightlist.flightResults
import app.geometry.RectMatchingLambda
import app.image.loadImage
import app.navigation.NavigationHost
import app.onboarding.OnboardingNavigation
import app.onboarding.OnboardingScreen
import app.tripmode.OfflineMessageBanner
import app.ui.FormattedDate
import com.ixnerex.whitelabel.onboarding.OnboardingActivity
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeOfflineMessage
import com.gm.despegar.R
import com.google.gson.Gson
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Date
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.Channel
import material.SheetAnchorsBuilder
import material.SheetContent
import tripmode.model.TripModeV5Dto

/**
 * Two-argument function object shared by several call sites: [opcode] selects the behaviour and
 * [captured] is the value it closes over.
 */
class DispatchingLambda(
    @JvmField val captured: Any?,
    @JvmField val opcode: Int,
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    /**
     * The middle integer is dropped, so instances built with either constructor behave the same
     * for a given opcode.
     */
    constructor(captured: Any?, unused: Int, opcode: Int) : this(captured, opcode)

    /**
     * Returns Unit for every branch except 6 and 10, which return a Boolean, and 8, which returns
     * a Pair of anchors and a target value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (opcode) {
            0 -> {
                // The exception and the failing Uri are only type-checked, and the breadcrumb
                // records the captured Uri instead.
                p1 as Exception
                p2 as Uri
                val uri = captured as Uri
                // Any failure while reading the tracker or recording the breadcrumb is caught and
                // dropped, so this error callback cannot throw out of here.
                runCatching {
                    val tracker = ReferrerNavigator.exceptionTracker.value
                    if (tracker != null) {
                        tracker.trackBreadcrumb(
                            ReferrerNavigator::class.simpleName,
                            mapOf(
                                "message" to "ReferrerNavigator :: Error with MiniMe unShortened link resolution",
                                "uri" to uri.toString(),
                            ),
                        )
                    }
                }
                return Unit
            }
            1 -> {
                // The incoming changed flags are ignored, and the child is always called with
                // flags recomputed from 1.
                val composer = p1 as Composer
                (p2 as Number).toInt()
                OnboardingNavigation(captured as NavigationHost, composer, updateChangedFlags(1))
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val host = captured as FlightDebugActivity
                // If the changed flags masked with 0xb equal 2 (for example changed = 2 gives 2
                // and 0xb = 2) and the composer is skipping, the whole body is skipped and the
                // previous output is kept.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // State is collected only while the lifecycle owner from the composition is at
                    // least STARTED, so screen changes stop reaching this UI in the background.
                    val screenState = host.viewModel.screenState.collectAsStateWithLifecycle(
                        composer.consume(LocalLifecycleOwner),
                        Lifecycle.State.STARTED,
                        EmptyCoroutineContext,
                        composer,
                        0,
                        0,
                    )
                    // Each screen type uses its own replaceable-group key, so switching screens
                    // replaces the previous subtree instead of reusing its slots.
                    when (screenState.value) {
                        is FlightDebugScreen.Search -> {
                            composer.startReplaceableGroup(-1382489444)
                            // The handler and callback index passed here (0 for search, 1 for
                            // results, 2 for detail) is how each screen's events reach the
                            // activity on their own path.
                            buildSearchForm(FlightDebugHandler(host, 0), FlightDebugCallback(host, 0), composer, 0)
                            composer.endReplaceableGroup()
                        }
                        is FlightDebugScreen.FlightListResults -> {
                            composer.startReplaceableGroup(-1382488636)
                            val listState = screenState.value as FlightDebugScreen.FlightListResults
                            flightResults(listState.results, FlightDebugCallback(host, 1), FlightDebugHandler(host, 1), composer, 0)
                            composer.endReplaceableGroup()
                        }
                        is FlightDebugScreen.FlightItemDetail -> {
                            composer.startReplaceableGroup(-1382488155)
                            val detailState = screenState.value as FlightDebugScreen.FlightItemDetail
                            itemDetail(detailState.item, FlightDebugCallback(host, 2), FlightDebugHandler(host, 2), composer, 8)
                            composer.endReplaceableGroup()
                        }
                        else -> {
                            // An unknown screen state still opens and closes an empty group, so
                            // the group structure matches on every recomposition.
                            composer.startReplaceableGroup(-1382487352)
                            composer.endReplaceableGroup()
                        }
                    }
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The captured callback is the button's click action, and its icon comes from
                    // FlightDebugComposables.iconContent.
                    IconButton(
                        captured as FlightDebugCallback,
                        null,
                        false,
                        null,
                        FlightDebugComposables.iconContent,
                        composer,
                        196608,
                        30,
                    )
                }
                return Unit
            }
            4 -> {
                val cards = p1 as List<Card>
                val index = (p2 as Number).toInt()
                // The full card list, not just the tapped card, is turned into JSON and
                // URL-encoded so it can travel as one route segment.
                val boardingPass = URLEncoder.encode(Gson().toJson(cards), StandardCharsets.UTF_8.toString())
                // Throws if index is outside the list, before anything is tracked or navigated.
                val cardId = cards[index].cardId
                val attributes = LinkedHashMap<String, String>()
                attributes.putAll(BoardingPassAnalytics.baseAttributes)
                // The click is tracked only when the card has an id, but navigation below happens
                // in both cases.
                if (cardId != null) {
                    attributes["id"] = cardId
                    BoardingPassAnalytics.interactionsTracker.trackInteraction(EventType.CLICK, "boardingPass", attributes)
                }
                (captured as NavController).navigate("boarding_pass_detail/" + boardingPass + "/" + index)
                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Null whenever home, header, share button or its image is missing, and that
                    // null is still passed on to loadImage.
                    val imageUrl = (captured as TripModeV5Dto).home?.header?.shareButton?.img
                    loadImage(
                        imageUrl,
                        Modifier.size(36.dp).padding(10.dp),
                        ContextCompat.getColor(composer.consume(LocalContext), android.R.color.white),
                        ContentScale.Crop,
                        null,
                        null,
                        R.drawable.ic_share,
                        composer,
                        3120,
                        112,
                    )
                }
                return Unit
            }
            6 -> {
                val first = p1 as RectF
                val second = p2 as RectF
                val strategy = captured as RectMatchingLambda
                val firstRect = first.toComposeRect()
                val secondRect = second.toComposeRect()
                // Kind 19 counts any overlap as a match, while every other kind needs the first
                // rectangle's center inside the second; for example first (0,0,10,10) has center
                // (5,5), which lies inside (4,4,20,20), so that pair matches.
                val match = when (strategy.kind) {
                    19 -> firstRect.overlaps(secondRect)
                    else -> secondRect.contains(firstRect.center)
                }
                return match
            }
            7 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                (captured as SheetContent).drawContent(updateChangedFlags(1), composer)
                return Unit
            }
            8 -> {
                // Runs with the measured sheet size and the incoming constraints, and the maximum
                // height of those constraints becomes the full height the anchors are built
                // against.
                val sheetSize = p1 as IntSize
                val constraints = p2 as Constraints
                var target = SheetValue.Hidden
                val fullHeight = constraints.maxHeight.toFloat()
                val sheetState = captured as SheetState
                val anchorsBuilder = SheetAnchorsBuilder(fullHeight, sheetSize, sheetState)
                val config = AnchorsConfig<SheetValue>()
                // The builder fills config with the anchor positions, and the resulting map both
                // backs MapAnchors and is queried for which values exist.
                anchorsBuilder.invoke(config)
                val anchorMap = config.anchors
                val anchors = MapAnchors(anchorMap)
                // a sheet that is not hidden settles on the partially expanded anchor, else on the expanded one
                val ordinal = sheetState.anchoredDraggableState.currentValue.ordinal
                // When the ordinal is 0 the target stays Hidden; otherwise, if the current value
                // is Expanded and the map holds PartiallyExpanded, the target becomes
                // PartiallyExpanded, and it stays Hidden if neither anchor exists.
                if (ordinal != 0) {
                    if (anchorMap.containsKey(SheetValue.PartiallyExpanded)) {
                        target = SheetValue.PartiallyExpanded
                    } else if (anchorMap.containsKey(SheetValue.Expanded)) {
                        target = SheetValue.Expanded
                    }
                }
                return Pair(anchors, target)
            }
            9 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                OfflineMessageBanner(captured as TripModeOfflineMessage, composer, updateChangedFlags(9))
                return Unit
            }
            10 -> {
                val current = p1 as EnterExitState
                val target = p2 as EnterExitState
                val exited = EnterExitState.PostExit
                // True only when the transition is already at PostExit, is also targeting
                // PostExit, and the holder's state is no longer active; any other pairing gives
                // false.
                return current == exited && target == exited && !(captured as TransitionHolder).state.active
            }
            11 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                (captured as ComposableContent).render(updateChangedFlags(1), composer)
                return Unit
            }
            12 -> {
                val changedObjects = p1 as Set<Any?>
                p2 as Snapshot
                val recomposer = captured as Recomposer
                var continuation: CancellableContinuation<Unit>? = null
                // Everything that touches the recomposer's invalidation list and state happens
                // under stateLock.
                synchronized(recomposer.stateLock) {
                    // Changes that arrive while the recomposer is in a state ordered below Idle
                    // are dropped without being recorded.
                    if (recomposer.currentState.value >= Recomposer.State.Idle) {
                        val invalidations = recomposer.snapshotInvalidations
                        if (changedObjects is ScatterSetWrapper) {
                            // walks the occupied slots of the scatter set, eight per metadata word
                            val scatterSet = changedObjects.set
                            val elements = scatterSet.elements
                            val metadata = scatterSet.metadata
                            // lastIndex points at the last metadata word that is scanned; a
                            // metadata array shorter than two words means nothing is scanned.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // Skips a whole metadata word at once when none of its eight
                                    // bytes marks an occupied slot.
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // Gives 8 for every word before lastIndex and 7 for the
                                        // word at lastIndex: at i = lastIndex, (0).inv() is -1,
                                        // whose ushr 31 is 1.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            // A slot byte below 128 marks an occupied slot, and
                                            // its element sits at index i * 8 + j.
                                            if ((slot and 0xffL) < 128L) {
                                                val element = elements[(i shl 3) + j]
                                                // A state object is added only if isReadIn(1) holds
                                                // for it, while any other kind of object is always
                                                // added.
                                                if (element !is StateObjectImpl || element.isReadIn(1)) {
                                                    invalidations.add(element)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        // A word that is only partly scanned is the last word, so
                                        // the walk ends there.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            // Same filter as the scatter-set walk, used for any other Set type.
                            for (element in changedObjects) {
                                if (element is StateObjectImpl && !element.isReadIn(1)) {
                                    continue
                                }
                                invalidations.add(element)
                            }
                        }
                        // Runs only when the state check above passed, and gives a continuation
                        // only when there is one to wake up.
                        continuation = recomposer.deriveStateLocked()
                    }
                }
                // The continuation is resumed only after the synchronized block is left, so the
                // woken side does not run while stateLock is held.
                continuation?.resume(Unit)
                return Unit
            }
            13 -> {
                val changedObjects = p1 as Set<Any?>
                p2 as Snapshot
                // Stops at the first qualifying element: one element that is not a state object,
                // or that is read in 4, is enough to send the whole set.
                if (changedObjects is ScatterSetWrapper) {
                    // walks the occupied slots of the scatter set, eight per metadata word
                    val scatterSet = changedObjects.set
                    val elements = scatterSet.elements
                    val metadata = scatterSet.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        if (element !is StateObjectImpl || element.isReadIn(4)) {
                                            (captured as Channel<Set<Any?>>).trySend(changedObjects)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                val iterable = changedObjects as Iterable<Any?>
                // An empty collection sends nothing.
                if (iterable is Collection<*> && iterable.isEmpty()) {
                    return Unit
                }
                val iterator = iterable.iterator()
                while (true) {
                    if (iterator.hasNext()) {
                        val element = iterator.next()
                        // State objects with isReadIn(4) false are passed over; the loop returns
                        // without sending if it reaches the end with no other element.
                        if (element is StateObjectImpl && !element.isReadIn(4)) {
                            continue
                        }
                        break
                    }
                    return Unit
                }
                (captured as Channel<Set<Any?>>).trySend(changedObjects)
                return Unit
            }
            14 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val activity = captured as OnboardingActivity
                    // The remembered finish action is rebuilt only when the activity differs from
                    // the one seen on the last composition, or when nothing has been remembered
                    // yet.
                    val invalid = composer.changed(activity)
                    var onFinish = composer.rememberedValue()
                    if (invalid || onFinish === Composer.Empty) {
                        onFinish = ActivityAction(activity, 10)
                        composer.updateRememberedValue(onFinish)
                    }
                    // The first two arguments are null, and the remembered action is passed as the
                    // screen's finish callback.
                    OnboardingScreen(null, null, onFinish as () -> Unit, composer, 0)
                }
                return Unit
            }
            else -> {
                // The fallback branch for any opcode not listed above: it renders the captured
                // Date, and the incoming flags are replaced with flags recomputed from 9.
                val composer = p1 as Composer
                (p2 as Number).toInt()
                FormattedDate(captured as Date, composer, updateChangedFlags(9))
                return Unit
            }
        }
    }
}
