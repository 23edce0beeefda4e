package com.ixnerex.core.commons.skype;

/**
 * The Skype call of the core's screens: the same as {@link com.ixnerex.commons.skype.SkypeCall}
 * (one class, two names).
 */
public class SkypeCall extends com.ixnerex.commons.skype.SkypeCall {
}
