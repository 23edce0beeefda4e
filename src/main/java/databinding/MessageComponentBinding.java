/*
 * Wraps the message_component layout, whose root view is itself a UiEvaMessage. When built through
 * bind, rootView and message therefore hold the same object. inflate inflates the layout detached,
 * adds it to the parent when asked, then binds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.gm.despegar.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage;

/**
 * Views of layout message_component: the message component is the message view itself (id message).
 */
public final class MessageComponentBinding implements ViewBinding {
    public final UiEvaMessage rootView;
    public final UiEvaMessage message;

    public MessageComponentBinding(UiEvaMessage rootView, UiEvaMessage message) {
        this.rootView = rootView;
        this.message = message;
    }

    @Override
    public UiEvaMessage getRoot() {
        return rootView;
    }

    public static MessageComponentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageComponentBinding bind(View rootView) {
        // No child lookup is done: the root is cast directly. A root of another type throws
        // ClassCastException, not the missing-view NullPointerException used by the bindings that
        // search for children.
        UiEvaMessage message = (UiEvaMessage) rootView;
        // The same instance is passed twice, so getRoot and message refer to one view.
        return new MessageComponentBinding(message, message);
    }
}
