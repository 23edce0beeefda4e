/*
 * Holds three fixed static int arrays, named for toolbar, button and chip, with five, three and
 * three entries.
 */
package ui.attrs;

public abstract class ThemeAttributes {
    public static final int[] toolbarAttrs = {2130969573, 2130969574, 2130969575, 2130969576, 2130969577};
    public static final int[] buttonAttrs = {2130968902, 2130969578, 2130969579};
    public static final int[] chipAttrs = {2130969231, 2130969532, 2130969572};
}
