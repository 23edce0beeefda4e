/*
 * Holds one immutable int value, set once at construction.
 */
package app.enums;

public final class Mode {
    public final int value;

    public Mode(int value) {
        this.value = value;
    }
}
