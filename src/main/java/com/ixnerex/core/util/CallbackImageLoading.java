/*
 * Image-load listener whose two hooks do nothing, so subclasses override only what they need.
 */
package com.ixnerex.core.util;

public class CallbackImageLoading {
	
	public void onSuccess () {}
	
	public void onError () {}
}
