/*
 * Singleton appender that adds no behaviour of its own to its superclass; callers share the one
 * instance returned by get().
 */
package com.ixnerex.service;

import com.ixnerex.core.service.AbstractApiHeadersAppender;

public class ApiHeadersAppender extends AbstractApiHeadersAppender {

    private static final ApiHeadersAppender INSTANCE = new ApiHeadersAppender();

    protected ApiHeadersAppender() {}

    public static ApiHeadersAppender get() {
        return INSTANCE;
    }

}
