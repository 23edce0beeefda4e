/*
 * Ribbon banner built from an inflated layout holding an optional icon, a text and an optional
 * background image over a colored frame. The initial icon, text and icon visibility come from XML
 * attributes, which only the two-argument constructor reads; init then applies them to the
 * inflated views. Public setters later change color, text, gravity, icon and background image,
 * each touching a single child view.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.shopping.R;

public class ShpRibbonDiscountView extends LinearLayout {

	private LinearLayout container;
	private FrameLayout frameContainer;
	private ImageView ribbonIcon;
	private TextView ribbonText;
	/**
	 * The drawable, text and icon flag are read from XML. They stay null or false when the view is
	 * built from code or through the three-argument constructor.
	 */
	private Drawable mDrawable;
	private String mText;
	private boolean mShowIcon;
	private ImageView ribbonBackgroundImage;

	public ShpRibbonDiscountView(Context context) {
		super(context);
		init(context);
	}

	public ShpRibbonDiscountView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		// Attributes are read before init because init applies these values to the views it
		// inflates.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShpRibbonDiscountView, 0, 0);

		try {
			this.mDrawable = a.getDrawable(R.styleable.ShpRibbonDiscountView_shpRibbonIcon);
			this.mText = a.getString(R.styleable.ShpRibbonDiscountView_shpRibbonText);
			this.mShowIcon = a.getBoolean(R.styleable.ShpRibbonDiscountView_shpShowRibbonIcon, false);
		} finally {
			// Recycled in finally so the TypedArray is returned even if a read throws.
			a.recycle();
		}

		init(context);
	}

	public ShpRibbonDiscountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout to this view; the id lookups below depend on that layout.
		inflater.inflate(R.layout.shp_ribbon_discount_view, this, true);

		frameContainer = (FrameLayout) findViewById(R.id.frameContainer);
		container = (LinearLayout) findViewById(R.id.container);
		ribbonIcon = (ImageView) findViewById(R.id.ribbonImage);
		ribbonText = (TextView) findViewById(R.id.ribbonText);
		ribbonBackgroundImage = (ImageView) findViewById(R.id.ribbonBackgroundImage);

		if (null != this.mDrawable) {
			// This call shows the icon, but showHideRibbonIcon runs after it, so an XML icon
			// without shpShowRibbonIcon set to true ends up hidden.
			setRibbonIcon();
		}

		if (null != this.mText) {
			setRibbonText(this.mText);
		}

		showHideRibbonIcon(this.mShowIcon);
	}

	private void setRibbonIcon() {
		ribbonIcon.setImageDrawable(this.mDrawable);
		showRibbonIcon();
	}

	public void setRibbonIcon(@DrawableRes int res) {
		// Loads the drawable without a theme and shows the icon immediately, whereas in XML the
		// flag decides visibility.
		this.mDrawable = ResourcesCompat.getDrawable(getResources(), res, null);
		setRibbonIcon();
	}
	
	public void showRibbonIcon(){
		this.showHideRibbonIcon(true);
	}
	
	public void hideRibbonIcon(){
		this.showHideRibbonIcon(false);
	}

	private void showHideRibbonIcon(boolean visible) {
		ribbonIcon.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setRibbonText(String text) {
		this.ribbonText.setText(text);
	}

	public void setRibbonText(SpannableString text) {
		this.ribbonText.setText(text);
	}

	public void setRibbonBackgroundColor(@ColorRes int color) {
		// Requires the frame's background in the layout to be a GradientDrawable, such as a shape;
		// any other background makes this cast throw ClassCastException.
		GradientDrawable bgShape = (GradientDrawable) frameContainer.getBackground();
		bgShape.setColor(ResourcesCompat.getColor(getResources(), color, null));
		// override the color
	}

	public void setRibbonTextColor(@ColorRes int color) {
		this.ribbonText.setTextColor(ResourcesCompat.getColor(getResources(), color, null));
	}

	public void showRibbonBackgroundImage() {
		showHideRibbonBackgroundImage(true);
	}

	public void hideRibbonBackgroundImage() {
		showHideRibbonBackgroundImage(false);
	}

	private void showHideRibbonBackgroundImage(boolean visible) {
		ribbonBackgroundImage.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setRibbonBackgroundImage(@DrawableRes int res) {
		// Only sets the image; its visibility is controlled separately through
		// showRibbonBackgroundImage and hideRibbonBackgroundImage.
		ribbonBackgroundImage.setImageResource(res);
	}

	public void setRibbonTextGravity(int gravity){
		// The gravity applies to the inner LinearLayout and positions that container's children.
		container.setGravity(gravity);
	}
}
