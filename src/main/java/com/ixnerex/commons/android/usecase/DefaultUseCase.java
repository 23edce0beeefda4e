/*
 * Runnable use case that registers and unregisters listeners of type T around its run.
 */
package com.ixnerex.commons.android.usecase;

public interface DefaultUseCase<T> extends Runnable {


	public void addListener(T useCaseListener);


	public void removeListener(T useCaseListener);

}
