package app.splash;

import x.g_2;

public abstract class ActionStates {
    // Switch map over an enum with seven constants.
    public static final int[] states;

    static {
        int[] iArr = new int[g_2.f(7).length];
        try {
            // Only slot 6 maps to 1. Every other slot stays 0, the no-match value.
            iArr[6] = 1;
        } catch (NoSuchFieldError unused) {
        }
        states = iArr;
    }
}
