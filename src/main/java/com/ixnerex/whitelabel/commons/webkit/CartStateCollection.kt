/*
 * Suspends while forwarding each emitted cart state to a CartStateCollector.
 */
package com.ixnerex.whitelabel.commons.webkit

import com.ixnerex.whitelabel.commons.webkit.cart.CartRepository

internal suspend fun WebViewFragment.collectCartState(): Unit =
    CartRepository.items.collect(CartStateCollector(this))
