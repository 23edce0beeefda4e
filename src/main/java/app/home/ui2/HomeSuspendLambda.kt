/*
 * Runs one of five home-screen coroutine tasks chosen by type, reading its inputs from the untyped
 * p0, p1 and p2 fields, whose expected types depend on type. The secondary constructor fills the
 * fields for type 0. Each call to run performs its task once and returns Unit, except type 0,
 * which returns the second launched Job.
 */
package app.home.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import app.tasks.CoroutineExecutor
import app.tracking3.FlightStatusTracker
import analytics.events.EventType
import app.sections.SectionAdapter
import actions.ActionDispatcher
import tripmode.model.TripModeV5Dto
import app.state2.SignedInState
import typography.EvaTypography
import app.navigation.EntryNavigator
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class HomeSuspendLambda(
    private val p0: Any?,
    private val p1: Any?,
    private val p2: Any?,
    private val type: Int
) {
    constructor(executor: CoroutineExecutor, stateFlow: ScreenStateHolder) : this(null, executor, stateFlow, 0)

    suspend fun run(scope: CoroutineScope): Any {
        when (type) {
            0 -> {
                val executor = p1 as CoroutineExecutor
                val stateFlow = p2 as ScreenStateHolder
                // UNDISPATCHED makes each task run on the current thread until its first
                // suspension before launch returns, so task 1 reaches its first suspension before
                // task 2 starts.
                scope.launch(start = CoroutineStart.UNDISPATCHED, block = ExecutorTask(executor, stateFlow, null, 1))
                return scope.launch(start = CoroutineStart.UNDISPATCHED, block = ExecutorTask(executor, stateFlow, null, 2))
            }
            1 -> {
                val stateFlow = p2 as MutableState<AnnotatedString>
                val home = p0 as HomeDto
                val typography = p1 as EvaTypography
                val builder = AnnotatedString.Builder()
                
                // A missing profile or null part is skipped, so with neither part the state
                // receives an empty string; the prefix and suffix use different typography styles.
                home.profileUser?.subtitlePrefix?.let { prefix ->
                    builder.append(AnnotatedString(prefix, typography.subtitleS))
                }
                
                home.profileUser?.subtitleSuffix?.let { suffix ->
                    builder.append(AnnotatedString(suffix, typography.bodySSpan))
                }
                
                stateFlow.value = builder.toAnnotatedString()
            }
            2 -> {
                val currentSet = (p0 as MutableState<*>).value as Set<Any?>
                val menu1 = p1 as EntryNavigator
                val menu2 = p2 as MutableList<Any?>
                
                // An item is completed only when it is neither among the navigator's current
                // entries, reread for every item, nor in the list held in p2.
                for (item in currentSet) {
                    if (!(menu1.entryState().entries.value as List<*>).contains(item) && !menu2.contains(item)) {
                        menu1.entryState().complete(item)
                    }
                }
            }
            3 -> {
                val state = p2 as MutableState<*>
                // Tracking fires only for a signed-in state, with the url sent as the single
                // parameter.
                if (state.value is SignedInState) {
                    val tracker = p0 as FlightStatusTracker
                    val url = p1 as String
                    val params = mapOf("url" to url)
                    FlightStatusTracker.trackMobileInteraction(EventType.SHOW, "media-banner", params)
                }
            }
            else -> {
                val maybeNull = (p0 as TripModeV5Dto).home
                val despegarView = maybeNull?.despegarViewLegacy
                if (despegarView != null) {
                    val adapter = p1 as SectionAdapter
                    val dispatcher = p2 as ActionDispatcher
                    val sections = despegarView.sections
                    // Null sections leave the adapter untouched; otherwise its items are replaced
                    // wholesale and it is notified of a full change. Actions are dispatched
                    // independently, whether or not sections were present.
                    if (sections != null) {
                        adapter.items.clear()
                        adapter.items.addAll(sections)
                        adapter.notifyDataSetChanged()
                    }
                    val actions = despegarView.actions
                    if (actions != null) {
                        dispatcher.dispatchAll(actions)
                    }
                }
            }
        }
        return Unit
    }
}
