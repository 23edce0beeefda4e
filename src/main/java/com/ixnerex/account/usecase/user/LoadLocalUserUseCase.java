package com.ixnerex.account.usecase.user;

// TODO-SKEL
public class LoadLocalUserUseCase {
}
