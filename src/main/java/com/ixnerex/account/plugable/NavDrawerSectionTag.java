package com.ixnerex.account.plugable;

/**
 * An activity that belongs to a drawer entry, so the drawer shows that entry as checked.
 */
public interface NavDrawerSectionTag {

	NavDrawerSection getNavDrawerSection();
}
