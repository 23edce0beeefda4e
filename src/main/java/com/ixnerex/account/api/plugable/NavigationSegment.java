/*
 * Navigation sections with fixed positions from 1 for LOGIN to 4 for LOGOUT.
 */
package com.ixnerex.account.api.plugable;

public enum NavigationSegment {
    LOGIN(1), PROFILE(2), EXTRAS(3), LOGOUT(4);
    
    Integer position;

    private NavigationSegment(Integer position) {
        this.position = position;
    }
    
    public Integer getPosition() {
        return position;
    }
}
