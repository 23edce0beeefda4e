/*
 * View binding shared by several layouts that are told apart by an int variant. It stores a root
 * ViewGroup and three child references under generic top-prefixed names. getRoot casts the root to
 * the layout type chosen for that variant. The three constructors map their arguments to the
 * fields in different ways, so the layout a binding came from decides which field holds which
 * view.
 */
package viewbinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton;

public final class ContentBinding implements ViewBinding {
    /**
     * Selects the cast in getRoot. Values 0 to 9 each have a case, and any other value falls to
     * the ConstraintLayout default.
     */
    public final int variant;
    public final ViewGroup rootView;
    public final View topErrorImage;
    /**
     * Typed Object because the first constructor stores any object here, while the other two store
     * views.
     */
    public final Object topMessage;
    public final View topSubmitButton;

    /**
     * Argument order matters: view goes to topSubmitButton and view2 goes to topErrorImage.
     */
    public ContentBinding(ViewGroup root, View view, View view2, Object object, int variant) {
        this.variant = variant;
        this.rootView = root;
        this.topMessage = object;
        this.topSubmitButton = view;
        this.topErrorImage = view2;
    }

    // The root's concrete type depends on which layout this binding was built for
    @Override
    public final View getRoot() {
        // A root that does not match its variant's cast throws ClassCastException. For example,
        // variant 1 with a ConstraintLayout root fails at the LinearLayout cast.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.rootView;
            case 1:
                return (LinearLayout) this.rootView;
            case 2:
                return (CardView) this.rootView;
            case 3:
                return (CardView) this.rootView;
            case 4:
                return (ConstraintLayout) this.rootView;
            case 5:
                return (LinearLayout) this.rootView;
            case 6:
                return (LinearLayout) this.rootView;
            case 7:
                return (ConstraintLayout) this.rootView;
            case 8:
                return (LinearLayoutCompat) this.rootView;
            case 9:
                return (ConstraintLayout) this.rootView;
            default:
                return (ConstraintLayout) this.rootView;
        }
    }

    /**
     * Maps differently from the first constructor: frameLayout goes to topErrorImage, view to
     * topSubmitButton and view2 to topMessage.
     */
    public ContentBinding(ViewGroup root, FrameLayout frameLayout, View view, View view2, int variant) {
        this.variant = variant;
        this.rootView = root;
        this.topErrorImage = frameLayout;
        this.topSubmitButton = view;
        this.topMessage = view2;
    }

    /**
     * Fixes variant 3, so getRoot casts the card root to CardView. The button is stored as
     * topErrorImage, the text view as topMessage and the image as topSubmitButton.
     */
    public ContentBinding(CardView cardView, UiEvaButton uiEvaButton, TextView textView, AppCompatImageView appCompatImageView) {
        this.variant = 3;
        this.rootView = cardView;
        this.topErrorImage = uiEvaButton;
        this.topMessage = textView;
        this.topSubmitButton = appCompatImageView;
    }
}
