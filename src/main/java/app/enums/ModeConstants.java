/*
 * Exposes one shared set built from two Mode instances, valued 0 and 1.
 */
package app.enums;

import collections.CollectionHelper;

import java.util.Set;

public abstract class ModeConstants {
    public static final Set modes = CollectionHelper.toSet(new Mode[]{new Mode(0), new Mode(1)});
}
