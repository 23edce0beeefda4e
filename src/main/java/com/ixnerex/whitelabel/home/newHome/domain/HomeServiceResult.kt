package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep

/**
 * The outcome of a home load; its subclasses (home.result) live in another package.
 */
@Keep
abstract class HomeServiceResult
