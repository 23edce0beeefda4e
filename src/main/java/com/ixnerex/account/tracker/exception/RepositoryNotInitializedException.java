package com.ixnerex.account.tracker.exception;

// TODO-SKEL
public class RepositoryNotInitializedException {
}
