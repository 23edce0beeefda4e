/*
 * Declares the destroy, resume and pause lifecycle callbacks that any implementing presenter must
 * provide.
 */
package com.ixnerex.account.auth.ui;

public interface BasePresenter {

	public void destroy();
	
	public void resume();
	
	public void pause();
	
}
