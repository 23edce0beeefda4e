package com.ixnerex.webkit

import logging.Logger
import logging.LoggerFactory

/**
 * Inside lambdas or companion objects, the enclosing class name is used so log lines group under
 * the outer class.
 */
val Any.logger: Logger
    get() = LoggerFactory.getLogger(javaClass.enclosingClass?.simpleName ?: javaClass.simpleName)
