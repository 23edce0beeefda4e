package com.ixnerex.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

/**
 * How the job tests touch a screen, as a user does on a phone (their screens laid out at {@link #SIZE}): a view is brought
 * on screen (its scrolling parents scroll to it) and must be shown there with an area a finger can reach before it is
 * tapped or typed into.
 */
public final class Phone {

    /** A phone's screen: {@code @Config(qualifiers = Phone.SIZE)}. */
    public static final String SIZE = "w360dp-h740dp";

    private Phone() {
    }

    public static void tap(View view) {
        reach(view);
        view.performClick();
    }

    /** Types into a field (an auth form's email or password view, or a plain text field) once it is reached. */
    public static void type(View field, String text) {
        reach(field);
        if (field instanceof com.ixnerex.whitelabel.auth.ui.views.EmailView) {
            ((com.ixnerex.whitelabel.auth.ui.views.EmailView) field).setText(text);
        } else if (field instanceof com.ixnerex.whitelabel.auth.ui.views.PasswordView) {
            ((com.ixnerex.whitelabel.auth.ui.views.PasswordView) field).setText(text);
        } else {
            ((android.widget.TextView) field).setText(text);
        }
    }

    /** Lays the screen out, brings the view on screen, and fails unless it is shown there with an area to touch. */
    public static void reach(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        if (!(view.isShown() && view.getGlobalVisibleRect(shown) && !shown.isEmpty())) {
            StringBuilder chain = new StringBuilder();
            for (View each = view; each != null; each = each.getParent() instanceof View ? (View) each.getParent() : null) {
                chain.append("\n  ").append(each.getClass().getSimpleName()).append(' ').append(each.getWidth()).append('x')
                        .append(each.getHeight()).append(each.getVisibility() == View.VISIBLE ? "" : " hidden");
            }
            throw new AssertionError("not on the screen with an area to touch:" + chain);
        }
    }
}
