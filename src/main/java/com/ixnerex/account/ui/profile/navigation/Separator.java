/*
 * Data-free marker that getItemsToshow inserts between segments; its class selects the separator
 * row type.
 */
package com.ixnerex.account.ui.profile.navigation;

public class Separator {

}
