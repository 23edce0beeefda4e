/*
 * Provides one shared DebugContext instance with no members of its own.
 */
package com.ixnerex.webkit.debug

import com.ixnerex.webkit.config.DebugContext

object WebKitDebugContext: DebugContext
