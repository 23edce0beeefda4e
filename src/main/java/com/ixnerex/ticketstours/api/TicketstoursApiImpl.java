/*
 * Adds nothing to TicketstoursApi; all of its behavior is inherited.
 */
package com.ixnerex.ticketstours.api;

import com.ixnerex.ticketstours.TicketstoursApi;

public class TicketstoursApiImpl extends TicketstoursApi {

}
