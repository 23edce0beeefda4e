/*
 * Shows an empty-results state by inflating its layout into itself, with an optional new-search
 * text and product image taken from XML attributes. show, showWithButton and hide toggle the inner
 * container rather than this view itself, and reset clears the button before each show. The
 * optional button forwards clicks to a NoResultsViewInterface callback.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.shopping.R;

public class NoResultsView extends LinearLayout {

    private CharSequence mNewSearchText;
    private Drawable mProductDrawable;
    private View container;
    private TextView noResult;
    private TextView newSearchText;
    private View buttonContainer;
    private TextView distanceNewSearch;
    private View newSearchButton;
    private TextView newSearchButtonText;
    private NoResultsViewInterface mCallBack;

    public NoResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.shpNoResultsView, 0, 0);

        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            mNewSearchText = a.getText(R.styleable.shpNoResultsView_newSearchText);
            mProductDrawable = a.getDrawable(R.styleable.shpNoResultsView_imageProduct);
        } finally {
            a.recycle();
        }
        // init runs after the attributes are read so it can apply them; the one-argument
        // constructor leaves both null, so the layout's own defaults stay.
        init(context);
    }

    public NoResultsView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below find them.
        inflater.inflate(R.layout.shp_no_results_view, this, true);
        container = findViewById(R.id.container);
        newSearchText = (TextView) findViewById(R.id.shpNewSearchText);
        ImageView productImage = (ImageView) findViewById(R.id.shpProductImage);
        noResult = (TextView) findViewById(R.id.shpNoResultText);
        buttonContainer = findViewById(R.id.shpButtonView);
        newSearchButton = findViewById(R.id.shpButton);
        newSearchButtonText = (TextView) findViewById(R.id.shpButtonText);
        distanceNewSearch = (TextView) findViewById(R.id.shpDistanceText);

        if (mNewSearchText != null) {
            newSearchText.setText(mNewSearchText);
        }

        if (mProductDrawable != null) {
            productImage.setImageDrawable(mProductDrawable);
        }
        // The button row stays hidden until showWithButton makes it visible.
        buttonContainer.setVisibility(GONE);
    }

    private void hideShow(int visibility) {
        container.setVisibility(visibility);
    }

    public void setNoResultText(String text) {
        noResult.setText(text);
    }

    @Override
    public void setBackgroundColor(@ColorRes int color) {
        container.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void show(String text) {
        // reset hides the container and the button first, so a button left over from an earlier
        // showWithButton disappears on a plain show.
        reset();
        hideShow(View.VISIBLE);
        noResult.setText(text);
    }

    public void hideNewSearchText() {
        // INVISIBLE keeps the text's space in the layout, unlike GONE.
        newSearchText.setVisibility(INVISIBLE);
    }

    public void showNewSearchText() {
        newSearchText.setVisibility(VISIBLE);
    }

    public void showWithButton(String text, String buttonText, String distanceText, NoResultsViewInterface callBack) {
        show(text);
        buttonContainer.setVisibility(View.VISIBLE);
        distanceNewSearch.setText(distanceText);
        mCallBack = callBack;
        newSearchButtonText.setText(buttonText);

        // The listener reads mCallBack at click time, so the callback passed in the latest
        // showWithButton call is the one invoked.
        newSearchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.onNewSearchClick();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Mirrors the outer visibility onto the inner container, so making this view VISIBLE also
        // reveals the container that hide had set to GONE.
        hideShow(visibility);
    }

    public void hide() {
        hideShow(View.GONE);
    }

    private void reset() {
        hide();
        buttonContainer.setVisibility(View.GONE);
    }

}
