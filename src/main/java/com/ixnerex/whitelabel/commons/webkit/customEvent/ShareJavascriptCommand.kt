/*
 * Turns a share request from page JavaScript into a call to the injected shareAction, with a
 * SocialMetadata built from the parameters. execute needs a "link" key, while title, description
 * and image default to empty strings. When the image is blank, the page's og:image meta tag is
 * read through evaluateJavascript before sharing. The work runs in a block posted to the WebView,
 * which first tracks a SHOW share event for the current page URL. Null parameters, a missing link
 * or a null WebView end in an exception report instead.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import app.action.ActionType
import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import analytics.events.EventType
import deeplink.SocialMetadata
import org.json.JSONObject
import sharing.ShareActionTracker

internal class ShareJavascriptCommand(
        private val exceptionTracker: ExceptionTracker,
        private val webView: WebView?,
        private val shareActionTracker: ShareActionTracker,
        internal val shareAction: (String, SocialMetadata, ActionType) -> Unit
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        if (parameters != null) {
            // has guards the key so that getString does not throw when "link" is absent.
            val sharedWebUrl = if (parameters.has("link")) parameters.getString("link") else null
            if (sharedWebUrl != null) {
                val sharedTitle = parameters.optString("title", "")
                val sharedDescription = parameters.optString("description", "")
                val sharedWebImage = parameters.optString("image", "")

                // posted is null only when webView is null. A false result from post still counts
                // as posted, so no exception is reported then.
                val posted = webView?.post {
                    // The event is tracked and the share started only if the page has a URL when
                    // the block runs; otherwise nothing happens and nothing is reported.
                    webView.url?.let {
                        shareActionTracker.trackShareEvent(it, EventType.SHOW, ActionType.WEB_VIEW_JS, null)

                        // Only the synchronous part is covered: the og:image callback runs later,
                        // in another posted block.
                        try {
                            // optString with a default never returns null, so the test comes down
                            // to isBlank; for example, an image of " " takes the meta tag path.
                            if (sharedWebImage.isNullOrEmpty() || sharedWebImage.isBlank()) {
                                // No image in the parameters: fall back to the page's og:image meta tag
                                getDocumentMetaTag("og:image") { metaValue ->
                                    callShareAction(
                                            sharedWebUrl,
                                            sharedTitle,
                                            sharedDescription,
                                            metaValue,
                                            shareAction
                                    )
                                }
                            } else {
                                callShareAction(
                                        sharedWebUrl,
                                        sharedTitle,
                                        sharedDescription,
                                        sharedWebImage,
                                        shareAction
                                )
                            }
                        } catch (exception: Exception) {
                            exceptionTracker.trackException(
                                    exception,
                                    "ShareJavascriptCommand",
                                    "Share Action: Error al intentar compartir",
                                    mapOf(
                                            "emission" to webView.url,
                                            "parameters" to parameters?.toString()
                                    )
                            )
                        }

                    }
                }

                if (posted != null) {
                    return
                }
            }
        }
        // Reached when parameters are null, "link" is absent or webView is null.
        exceptionTracker.trackException(
                Exception("Share: La URL del share no fue encontrada o tiene errores"),
                "ShareJavascriptCommand",
                attributes = mapOf(
                        "emission" to webView?.url,
                        "parameters" to parameters?.toString()
                )
        )
    }


    /**
     * Wraps the fields in SocialMetadata and parses imageUrl as a Uri only when it is non-null;
     * the share is tagged WEB_VIEW_JS.
     */
    internal fun callShareAction(url: String, title: String, description: String, imageUrl: String?, shareAction: (String, SocialMetadata, ActionType) -> Unit) {
        shareAction.invoke(url,
                SocialMetadata(
                        title = title,
                        description = description,
                        imageUri = imageUrl?.let { Uri.parse(it) }
                ),
                ActionType.WEB_VIEW_JS
        )
    }

    /**
     * The script returns the content of the first meta element whose property attribute equals the
     * argument, or null. Nothing runs when webView is null.
     */
    private fun getDocumentMetaTag(property: String, resultCallback: (String?) -> Unit) {
        val script =
                "function getMeta(metaName) { const metas = document.getElementsByTagName('meta'); for (let i = 0; i < metas.length; i++) { if (metas[i].getAttribute('property') === metaName) { return metas[i].getAttribute('content');}}return null;};getMeta('$property');"

        webView?.evaluateJavascript(script) { unformattedValue ->
            webView.post {
                // The JS result comes back JSON-encoded: "null" or a quoted string
                val formattedValue = if (unformattedValue == "null") {
                    null
                } else {
                    // Removes every double quote, so "\"a.png\"" becomes a.png, and any quotes
                    // inside the value are dropped too.
                    unformattedValue.replace("\"", "")
                }
                // resultCallback runs inside a block posted back to the WebView.
                resultCallback(formattedValue)
            }
        }

    }

}
