/*
 * Wraps an inflated email layout inside this RelativeLayout, so screens read and write the address
 * through setText and getText rather than through the binding.
 */
package com.ixnerex.whitelabel.auth.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixnerex.whitelabel.auth.databinding.AthViewEmailBinding;

/**
 * Email field of the auth forms; the delete icon clears it.
 */
public class EmailView extends RelativeLayout {

    private final AthViewEmailBinding binding;

    public EmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot false, so inflate returns the layout's own root
        // for bind, and addView then attaches it once.
        binding = AthViewEmailBinding.bind(
                LayoutInflater.from(context).inflate(com.ixnerex.whitelabel.auth.R.layout.ath_view_email, this, false));
        addView(binding.getRoot());
        binding.imageviewViewemailDelete.setOnClickListener(v -> binding.edittextViewemailEmail.setText(""));
    }

    public void setText(String email) {
        binding.edittextViewemailEmail.setText(email);
    }

    public String getText() {
        // A null Editable gives an empty string, so callers never receive null.
        return binding.edittextViewemailEmail.getText() == null ? "" : binding.edittextViewemailEmail.getText().toString();
    }
}
