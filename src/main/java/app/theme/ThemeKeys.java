/*
 * One static e_2 pairing a false flag, an int and placeholder content.
 */
package app.theme;

import app.home.e_2;

public abstract class ThemeKeys {
    public static final e_2 key = new e_2(false, -405820094, PlaceholderContentLambda.PLACEHOLDER_CONTENT);
}
