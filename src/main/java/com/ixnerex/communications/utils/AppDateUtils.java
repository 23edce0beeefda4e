package com.ixnerex.communications.utils;

// TODO-SKEL
public class AppDateUtils {
}
