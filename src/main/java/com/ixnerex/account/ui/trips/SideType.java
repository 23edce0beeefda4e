/*
 * Defines the four values VISASMAP, DETAIL, CONTACT and DEFAULT as one enum.
 */
package com.ixnerex.account.ui.trips;

public enum SideType {

    VISASMAP, DETAIL, CONTACT, DEFAULT

}
