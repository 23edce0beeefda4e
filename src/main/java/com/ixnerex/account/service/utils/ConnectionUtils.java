package com.ixnerex.account.service.utils;

// TODO-SKEL
public class ConnectionUtils {
}
