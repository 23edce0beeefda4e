/*
 * Supplies threads with Thread.MIN_PRIORITY and passes "low-prio" to the AbstractThreadFactory
 * constructor.
 */
package com.ixnerex.commons.java.concurrent;

public class LowPriorityThreadFactory extends AbstractThreadFactory {

    public LowPriorityThreadFactory() {
        super("low-prio");
    }

    @Override
    protected int getThreadsPriority() {
        return Thread.MIN_PRIORITY;
    }
}
