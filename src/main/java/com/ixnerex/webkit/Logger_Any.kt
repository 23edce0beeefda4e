package com.ixnerex.webkit

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Inside lambdas or companion objects, the enclosing class name is used so log lines group under
 * the outer class.
 */
val Any.logger: Logger
    get() = LoggerFactory.getLogger(javaClass.enclosingClass?.simpleName ?: javaClass.simpleName)

/**
 * The logger named after owner's class, or after the library when called without an owner.
 */
@JvmName("getLoggerOrDefault")
fun getLogger(owner: Any? = null): Logger = owner?.logger ?: LoggerFactory.getLogger("WebKit")
