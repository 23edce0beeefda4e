package widget

import app.widget2.WidgetManager as WidgetLog
import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionDefaultConfig
import com.ixnerex.whitelabel.widget.model.Widget
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

/**
 * Chooses the widget to show: the first one, by ascending priority (a null priority first), whose
 * conditions all hold. A widget without conditions never matches; an empty condition list always does.
 */
object WidgetValidator {

    fun select(widgets: List<Widget>?): Widget? {
        val selected = widgets
            ?.sortedWith { a, b -> compareValues(a.priority, b.priority) }
            ?.firstOrNull { candidate ->
                val conditions = candidate.conditions
                conditions != null && conditions.all { it.match() }
            }
        // Logged even when nothing matched (the selection is then null).
        val config = ConditionDefaultConfig()
        WidgetLog.logBreadcrumb(
            mapOf(
                "message" to "WidgetValidator :: widget validation",
                "WidgetSelected" to GsonInstrumentation.toJson(WidgetLog.gson, selected),
                "LastSelbetecStatus" to config.lastSelbetecStatus,
                "IsLogged" to config.isLogged.toString()
            )
        )
        return selected
    }
}
