/*
 * Holds a constraint layout root and four included child bindings: content bindings in the first,
 * second and fourth slots and a player binding in the third. The constructor assigns the slots in
 * argument order, and getRoot returns the stored root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import viewbinding.ContentBinding;
import viewbinding.PlayerBinding;

import androidx.viewbinding.ViewBinding;

/**
 * Root binding that wraps four included child bindings.
 */
public final class LayoutBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ContentBinding firstSlot;
    public final ContentBinding secondSlot;
    public final PlayerBinding  thirdSlot;
    public final ContentBinding fourthSlot;

    public LayoutBinding(ConstraintLayout root,
                         ContentBinding first,
                         ContentBinding second,
                         PlayerBinding third,
                         ContentBinding fourth) {
        this.root       = root;
        this.firstSlot  = first;
        this.secondSlot = second;
        this.thirdSlot  = third;
        this.fourthSlot = fourth;
    }

    @Override public final View getRoot() { return root; }
}
