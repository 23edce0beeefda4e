/*
 * Makes non-daemon threads named "normal-prio-thread-1", "normal-prio-thread-2" and so on, at
 * Thread.NORM_PRIORITY.
 */
package com.ixnerex.commons.java.concurrent;

public class NormalPriorityThreadFactory extends AbstractThreadFactory {

    public NormalPriorityThreadFactory() {
        super("normal-prio");
    }

    @Override
    protected int getThreadsPriority() {
        return Thread.NORM_PRIORITY;
    }
}
