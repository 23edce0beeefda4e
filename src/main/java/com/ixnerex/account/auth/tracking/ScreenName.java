package com.ixnerex.account.auth.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación para representar nombres de pantallas.
 */
@Retention(RetentionPolicy.RUNTIME) //anotaciones que se leen en runTime
@Target({ElementType.TYPE})          //se pueden anotar tipos
public @interface ScreenName {

    // There is no default, so every annotated type must give its screen name explicitly.
    String value();
}
