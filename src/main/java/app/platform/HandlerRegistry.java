/*
 * One static ConcurrentHashMap, shared by every caller as a process-wide registry.
 */
package app.platform;

import java.util.concurrent.ConcurrentHashMap;

public abstract class HandlerRegistry {

  public static final ConcurrentHashMap entries = new ConcurrentHashMap<>();

}
