/*
 * Holds one int constant, NONE, which a static initializer sets to 0.
 */
package app.config4;

public abstract class Defaults {

    public static final int NONE;

    static {
        NONE = 0;
    }

}
