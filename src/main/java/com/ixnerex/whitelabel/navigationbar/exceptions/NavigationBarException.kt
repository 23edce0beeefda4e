/*
 * Exception for navigation bar failures that passes its possibly null message on to Exception.
 */
package com.ixnerex.whitelabel.navigationbar.exceptions

class NavigationBarException(msg: String?) : Exception(msg)
