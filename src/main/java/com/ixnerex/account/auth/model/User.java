package com.ixnerex.account.auth.model;

// TODO-SKEL
public class User {
}
