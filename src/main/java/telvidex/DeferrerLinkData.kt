/*
 * Pairs a deferred deep link URI with the source type that delivered it.
 */
package telvidex

import android.net.Uri

data class DeferrerLinkData(val uri: Uri, val deferrerType: DeferrerType)
