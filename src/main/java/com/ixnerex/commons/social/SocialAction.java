package com.ixnerex.commons.social;

/**
 * The social interactions the analytics track.
 */
public enum SocialAction {
    PLUS_ONE, PLUS_ONE_UNDO
}
