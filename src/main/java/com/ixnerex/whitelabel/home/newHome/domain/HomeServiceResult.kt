package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep

/**
 * Being sealed, subclasses stay in this package and module, so an exhaustive when needs no else
 * branch.
 */
@Keep
sealed class HomeServiceResult
