/*
 * Orders plugables for the navigation list. Null entries sort last. Entries from different
 * segments follow ascending segment position, and entries within one segment follow descending
 * priority.
 */
package com.ixnerex.account.ui.profile.navigation;

import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;

import java.util.Comparator;

public class NavigationPlugablesComparator implements Comparator<AbstractNavigationActivityPlugable> {

    private static final int LOWER = -1;
    private static final int GREATER = 1;

    @Override
    public int compare(final AbstractNavigationActivityPlugable lhs, final AbstractNavigationActivityPlugable rhs) {
        // Example: within one segment, priority 5 sorts before 2. Across segments, position 1
        // sorts before 3, whatever their priorities.
        return lhs == null ? (rhs == null ? 0 : GREATER)
                : rhs == null ? LOWER
                : lhs.getSegment().equals(rhs.getSegment()) ? rhs.getPriority().compareTo(lhs.getPriority())
                : lhs.getSegment().getPosition().compareTo(rhs.getSegment().getPosition());
    }

}
