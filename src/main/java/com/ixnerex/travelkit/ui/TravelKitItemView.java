/*
 * One clickable row for a TravelKitItem. The item-based constructor stores the item and the
 * under-maintenance products, then runs onFinishInflate itself to set the title, icon, divider and
 * maintenance caption. A click, a touch release or a center or enter key release calls the item's
 * onItemSelected with the cached current configuration.
 */
package com.ixnerex.travelkit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.eva.widget.ListItemWithImageView;
import com.ixnerex.travelkit.R;

import java.util.List;

public class TravelKitItemView extends ListItemWithImageView implements View.OnClickListener {

	/**
	 * These are the position codes TravelKitItem passes in; only BOTTOM is tested in this class.
	 */
	public static final int BOTTOM = 0;
	public static final int MIDDLE = 1;
	public static final int TOP = 2;
	
	private TravelKitItem item;
	private List<ProductType> products;
	
	public TravelKitItemView(final Context context, TravelKitItem item, List<ProductType> products) {
		super(context, null);
		this.item = item;
		this.products = products;
		setOnClickListener(this);
        // There is no XML inflation for this path, so onFinishInflate is called directly. item
        // must already be assigned, because that method reads it.
        onFinishInflate();
	}

	/**
	 * This constructor leaves item and products unset, and both onFinishInflate and onClick read
	 * item.
	 */
	public TravelKitItemView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public TravelKitItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public TravelKitItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setClickable(true);
		setEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        View line = findViewById(R.id.line);
    	// INVISIBLE hides the divider but keeps its space, so a BOTTOM row keeps the same height
    	// as the others.
    	line.setVisibility(item.getPosition() == BOTTOM ? View.INVISIBLE : View.VISIBLE);
		
		setTitle(getResources().getString(item.getNameResId()));
		setIconResourceId(item.getIconResId());
		
		// A disabled row ignores the touch and key paths below, which check isEnabled before
		// selecting.
		if (item.isUnderMaintenance(products)) {
			setCaption(getResources().getString(R.string.underMaintenanceCaption));
			setEnabled(false);
		} else {
			hideCaption();
			setEnabled(true);
		}
	}

    @Override
	public void onClick(View v) {
		// The configuration is taken from the cache at click time, not stored when the view is
		// built.
		item.onItemSelected(getContext(), CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
	}
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Selection fires when the touch is released on an enabled row without focus (that tap only
        // takes the focus); a focused row is clicked through the listener. The event is still
        // passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (isEnabled() && !isFocused()) {
                onClick(this);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Center pad and enter act as a click on key release, as the touch above does.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    && isEnabled() && !isFocused()) {
                onClick(this);
            }
        }

        // The key event is always passed on to super, as for touches.
        return super.dispatchKeyEvent(event);
    }
}
