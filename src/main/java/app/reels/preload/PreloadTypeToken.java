/*
 * Declares nothing of its own; all of its behaviour comes from s_2.
 */
package app.reels.preload;

import com.google.common.reflect.s_2;

public final class PreloadTypeToken extends s_2 {
}
