/*
 * Declares an empty abstract base type with no members, kept by @Keep.
 */
package com.ixnerex.whitelabel.commons.ab.service

import androidx.annotation.Keep

@Keep
abstract class ABTestResponseResult
