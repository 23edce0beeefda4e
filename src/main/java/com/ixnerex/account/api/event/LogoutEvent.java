/*
 * Empty Event implementation whose type alone tells listeners what happened.
 */
package com.ixnerex.account.api.event;

import com.ixnerex.core.event.Event;

public class LogoutEvent implements Event {
}
