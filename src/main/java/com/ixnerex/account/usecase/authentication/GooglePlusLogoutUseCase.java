package com.ixnerex.account.usecase.authentication;

// TODO-SKEL
public class GooglePlusLogoutUseCase {
}
