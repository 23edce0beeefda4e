/*
 * Cart states: Idle before any count arrives, else the latest item count.
 */
package com.ixnerex.whitelabel.commons.webkit.cart

sealed class CartStateView {
    object Idle: CartStateView()
    class UpdateItemsCart(val itemNumber: Int): CartStateView()
}
