/*
 * Abstract base type for transform results, with no members.
 */
package com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain

import androidx.annotation.Keep

@Keep
abstract class MiniMeTransformResult
