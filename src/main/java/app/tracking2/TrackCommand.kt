/*
 * Handles tracking actions whose link carries action and category query parameters and an optional
 * topic, and forwards them with the remaining parameters to a resolver. Any failure, including a
 * missing action or category, goes to the exception tracker and is not rethrown.
 */
package app.tracking2

import app.core2.BaseApplication

import actions.ActionListener
import android.net.Uri
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

class TrackCommand : ActionListener {

  private val resolvers = setOf(TrackResolver())

  companion object {

    // For "?action=tap&category=home&id=7" the result is {id=7}, since reserved keys are left out.
    fun extractQueryParams(uri: Uri): HashMap<String, String> {
      val paramsMap = HashMap<String, String>()
      uri.queryParameterNames.forEach { param ->
        if (param != null && !reservedQueryKeys.contains(param)) {
          uri.getQueryParameter(param)?.let {
            paramsMap[param] = it
          }
        }
      }
      return paramsMap
    }


    private val reservedQueryKeys = listOf(
            "category",
            "action",
            "topic"
    )

  }

  override fun onAction(action: Action) {
    try {
      val uri = Uri.parse(action.link)
      val actionParam = uri.getQueryParameter("action")
      val categoryParam = uri.getQueryParameter("category")

      if (actionParam == null || categoryParam == null) {
        throw Exception("TrackCommand Exception :: action = $actionParam , category = $categoryParam")
      }
      val trackName = uri.getQueryParameter("topic")
      // The only resolver is named mobile_interactions, so a matching topic and the fallback both
      // reach it.
      resolvers.find { trackName == it.trackingName }?.trackEvent(actionParam, categoryParam, extractQueryParams(uri))
              ?: resolvers.find { "mobile_interactions" == it.trackingName }?.trackEvent(actionParam, categoryParam, extractQueryParams(uri))
    } catch (exception: Exception) {
      BaseApplication.instance.getSettings().exceptionTracker.trackException(exception)
    }
  }
}
