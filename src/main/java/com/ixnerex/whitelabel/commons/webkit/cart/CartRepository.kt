/*
 * Holds process-wide cart state as a StateFlow starting Idle; each setItems emits a new
 * UpdateItemsCart, never equal to the previous one.
 */
package com.ixnerex.whitelabel.commons.webkit.cart

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object CartRepository {

    private val _items = MutableStateFlow<CartStateView>(CartStateView.Idle)

    val items: StateFlow<CartStateView> = _items

    fun setItems(count: Int) {
        CartStateView.UpdateItemsCart(count).also {
            _items.value = it
        }
    }
}
