/*
 * Lists the actions a tutorial button can trigger when tapped.
 */
package com.ixnerex.tutorial;

public enum TutorialAction {
	NEXT, EXIT, LOGIN
}
