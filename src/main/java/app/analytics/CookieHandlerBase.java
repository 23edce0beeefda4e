/*
 * Empty abstract base that makes subclasses Validatable without adding members.
 */
package app.analytics;

import app.core2.Validatable;

public abstract class CookieHandlerBase implements Validatable {}
