/*
 * Base use case that keeps an API service of type A, supplied once in the constructor, for
 * subclasses to call.
 */
package com.ixnerex.commons.android.usecase;

public abstract class AbstractApiUseCase<A> extends DefaultAbstractUseCase {

	private static final long	serialVersionUID	= 3317543016982844426L;
	/**
	 * Never reassigned after construction; it has no setter.
	 */
	private A					apiService;


	public AbstractApiUseCase(A apiService) {
		this.apiService = apiService;
	}


	public A getApiService() {
		return apiService;
	}
}
