/*
 * Holds one shared e_2 built once at class load from false, a fixed integer and
 * ImageContentLambda.instance.
 */
package app.state;

import app.home.e_2;

public abstract class StateDefaults {
    public static final e_2 initialState = new e_2(false, 1432019945, ImageContentLambda.instance);
}
