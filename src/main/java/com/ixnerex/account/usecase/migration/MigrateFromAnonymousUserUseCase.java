package com.ixnerex.account.usecase.migration;

// TODO-SKEL
public class MigrateFromAnonymousUserUseCase {
}
