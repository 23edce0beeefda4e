package com.ixnerex.account.api.usecase;

// TODO-SKEL
public interface IStoreCreditCardUseCase {
}
