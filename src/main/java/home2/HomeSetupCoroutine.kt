/*
 * Runs one of four suspend tasks chosen by kind, and each task casts the untyped fields to the
 * types it needs. Mode 0 applies side effects of the home data. Mode 1 launches two child
 * coroutines. Mode 2 acts only after a transition has reached its target: it passes entries to a
 * navigator and prunes a map. Any other mode copies a stream into a temporary JSON file, returning
 * the file or null.
 */
package home2

import actions.ActionRegistry
import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.State
import app.content2.ContentSource
import app.home.content.ContentViewAction
import app.util.BreadcrumbHolder
import app.util2.AppUtils
import com.ixnerex.whitelabel.home.newHome.domain.Background
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class HomeSetupCoroutine(
    private val state: Any?,
    private val source: Any?,
    private val context: Any?,
    private val dependency: Any?,
    private val kind: Int,
) {
    /**
     * This constructor always produces mode 1 with a null state.
     */
    constructor(source: c2.k0_2, context: l0.e1_2, dependency: p0.f0_2) : this(null, source, context, dependency, 1)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: CoroutineScope): Any? {
        // Each mode assumes its own field types, so a mismatched instance fails with
        // ClassCastException.
        return when (kind) {
            0 -> {
                val homeState = state as State<*>
                if ((homeState.value as HomeDto).contentView != null) {
                    val registry = source as ActionRegistry
                    // The registration happens only when the current home data has a contentView.
                    registry.register(ContentViewAction(context as Context, 0))
                }
                val background: Background? = (homeState.value as HomeDto).background
                if (background != null) {
                    val color: String? = background.color
                    if (color != null) {
                        val setter = dependency as (Int) -> Unit
                        // parseColor accepts forms such as "#RRGGBB". An unparseable string throws
                        // IllegalArgumentException, which is not caught in this mode.
                        val parsed = Color.parseColor(color)
                        setter.invoke(parsed)
                    }
                }
                // The flag is set to true exactly when the home data has a cart, and false
                // otherwise.
                com.bumptech.glide.d_2.b_3 = (homeState.value as HomeDto).cart != null
                Unit
            }
            1 -> {
                // UNDISPATCHED runs each block on the current thread up to its first suspension
                // before launch returns. So the first block starts before the second is launched.
                val start = CoroutineStart.UNDISPATCHED
                val owner = source as c2.k0_2
                scope.launch(
                    start = start,
                    block = l0.j0_2(owner, context as l0.e1_2, null, 0) as suspend CoroutineScope.() -> Unit,
                )
                scope.launch(
                    start = start,
                    block = a0.k0_2(owner, dependency as p0.f0_2, null, 22) as suspend CoroutineScope.() -> Unit,
                )
                Unit
            }
            2 -> {
                val map = source as MutableMap<Any?, Any?>
                val transition = state as x.f1_2
                val target = transition.d
                // This branch runs only once the transition's current state equals its target,
                // meaning the transition has settled.
                if (transition.c() == target.value) {
                    val entries = (context as State<*>).value as List<m7.l_2>
                    val navigator: m7.n0_2 = dependency as n7.i_2
                    for (entry in entries) {
                        // Each entry goes to navigator.b().b in list order.
                        navigator.b().b(entry)
                    }
                    // Drops every key except the one belonging to the target entry
                    val stale = LinkedHashMap<Any?, Any?>()
                    // Keys are gathered first and removed in a second pass, so the map is never
                    // changed while it is being iterated. For example, keys {A,B,C} with a target
                    // f of B leave {B}.
                    for (entry in map.entries) {
                        if (entry.key != (target.value as m7.l_2).f) {
                            stale[entry.key] = entry.value
                        }
                    }
                    for (entry in stale.entries) {
                        map.remove(entry.key)
                    }
                }
                Unit
            }
            else -> {
                val tracker = (source as ContentSource).cache as BreadcrumbHolder
                val name = dependency as String
                // Copies the bundled resource into a temporary JSON file
                try {
                    (state as InputStream?).use { stream ->
                        if (stream == null) {
                            tracker.trackBreadcrumb(
                                mapOf(
                                    "caller" to ContentSource::class.java.name,
                                    "message" to "BundleRepository - RESOURCE READING FAILED DUE TO MISSING FILE ERROR, FILE NOT FOUND",
                                    "url" to "/${context as String}/$name.json",
                                ),
                            )
                            // This is a non-local return: run itself returns null.
                            return null
                        }
                        // createTempFile requires a prefix of at least three characters. A shorter
                        // name throws, and the catch below handles it.
                        val temp = File.createTempFile(name, ".json")
                        FileOutputStream(temp).use { out ->
                            stream.copyTo(out)
                        }
                        // The temp file is the result of use, and so of run.
                        temp
                    }
                } catch (e: Exception) {
                    // IO and argument errors are recorded with the caller's class name before null
                    // is returned.
                    AppUtils.trackException(
                        tracker,
                        e,
                        ContentSource::class.java.name,
                        mapOf(
                            "message" to "BundleRepository - RESOURCE READING FAILED, AN EXCEPTION WAS THROWN",
                        ),
                        4,
                    )
                    null
                }
            }
        }
    }
}
