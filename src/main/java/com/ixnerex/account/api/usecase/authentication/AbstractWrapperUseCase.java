package com.ixnerex.account.api.usecase.authentication;

// TODO-SKEL
public class AbstractWrapperUseCase<T0> {
}
