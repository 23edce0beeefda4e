/*
 * Shows a labelled checkbox above a child option view and keeps the child visible only while the
 * box is checked. Construction inflates the shared layout, asks the subclass for the checkbox
 * label and the child layout, and puts the child in place through a ViewStub, starting it hidden.
 * Later checkbox changes, whether from the user or from setEnabled, go through onCheckedChanged,
 * which shows or hides the child and informs the optional listener.
 */
package com.ixnerex.sbox.ui;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixnerex.sbox.R;

/**
 * This view has a checkbox which shows/hides the option bellow it when checked/unchecked.
 *
 * @param <V> The type of the option that belongs to this view.
 */
public abstract class AdvancedOptionView<V extends View> extends LinearLayout
        implements CompoundButton.OnCheckedChangeListener {

    private CheckBox checkBox;
    private V child;
    private OnOptionEnabledListener listener;

    public AdvancedOptionView(Context context) {
        super(context);

        init(context, null);
    }

    public AdvancedOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public AdvancedOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Runs from every constructor, so getCheckBoxLabel and getChildLayout are called while the
     * superclass is still being built; implementations should return constants rather than read
     * subclass fields, which are not yet assigned at that point.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.sbox_advanced_option, this);
        checkBox = (CheckBox) findViewById(R.id.sboxAdvCheckbox);
        checkBox.setText(getCheckBoxLabel());
        checkBox.setOnCheckedChangeListener(this);

        ViewStub childContainer = (ViewStub) findViewById(R.id.sboxAdvItem);
        // setLayoutResource must come before inflate; inflate replaces the stub with the child
        // layout's root, which is then cast to V without a check, so a root of the wrong type
        // fails only where the subclass uses getChild.
        childContainer.setLayoutResource(getChildLayout());

        //noinspection unchecked
        child = (V) childContainer.inflate();
        // Hidden until the checkbox is checked.
        child.setVisibility(GONE);
    }

    /**
     * Checks or unchecks the box rather than enabling the view; CompoundButton calls
     * onCheckedChanged only when the state actually changes, so passing the current value does
     * nothing.
     */
    @Override
    public void setEnabled(boolean enabled) {
        checkBox.setChecked(enabled);
    }

    public void setOnOptionEnabledListener(OnOptionEnabledListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        child.setVisibility(isChecked ? VISIBLE : GONE);
        if (listener != null) {
            listener.onOptionEnabledChanged(isChecked);
        }
    }

    public void setText(@StringRes int textResId) {
        checkBox.setText(textResId);
    }

    protected V getChild() {
        return child;
    }

    @StringRes
    protected abstract int getCheckBoxLabel();

    @LayoutRes
    protected abstract int getChildLayout();

    public interface OnOptionEnabledListener {

        void onOptionEnabledChanged(boolean enabled);
    }
}
