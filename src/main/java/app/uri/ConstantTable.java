/*
 * Static table of five fixed Integer codes, built once at class load.
 */
package app.uri;

public abstract class ConstantTable {
    public static final Integer[] codes;

    static {
        codes = new Integer[]{2, 762441895, 34216646, 371330675, 1722508186};
    }
}
