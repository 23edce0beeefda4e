package com.ixnerex.commons.utils;

/**
 * The loggers of com.ixnerex.commons.java.utils.LoggerUtils, under the older package name.
 */
public class LoggerUtils extends com.ixnerex.commons.java.utils.LoggerUtils {
}
