package com.ixnerex.debug;

import com.ixnerex.commons.debug.DebugContext;

/**
 * Declares no members, so it behaves exactly like DebugContext.
 */
public class AndroidDebugContext extends DebugContext {

}
