/*
 * Runnable holding a mode and a flag; when run, it passes the flag to NavigationController.d for
 * mode 0 and to NavigationController.b for any other mode.
 */
package com.newrelic.agent.android.instrumentation.androidx.navigation;

public final class b_2 implements Runnable {

    public final boolean b;
    public final int a;

    public b_2(int mode, boolean enabled) {
        this.a = mode;
        this.b = enabled;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                NavigationController.d(b);
                return;
            default:
                NavigationController.b(b);
                return;
        }
    }

}
