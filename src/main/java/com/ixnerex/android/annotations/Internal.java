package com.ixnerex.android.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an API meant for the app's own modules only.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
