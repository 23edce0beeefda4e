/*
 * One static e_2 pairing a false flag, an int and ShimmerBrushLambda content.
 */
package app.profile;

import app.home.e_2;

public abstract class ProfileKeys {
    public static final e_2 key = new e_2(false, 1870632105, ShimmerBrushLambda.ANIMATED_VISIBILITY_CONTENT);
}
