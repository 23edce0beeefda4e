package com.ixnerex.commons.concurrent;

/**
 * The executors of com.ixnerex.commons.java.concurrent.ExecutorUtils, under the older package name.
 */
public class ExecutorUtils extends com.ixnerex.commons.java.concurrent.ExecutorUtils {
}
