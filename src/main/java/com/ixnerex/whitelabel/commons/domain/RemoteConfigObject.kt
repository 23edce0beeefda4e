package com.ixnerex.whitelabel.commons.domain

import app.core2.Validatable

/**
 * A value read from remote config; it is checked with [validate] after parsing.
 */
interface RemoteConfigObject : Validatable
