/*
 * Customises the support SearchView used as a toolbar action. It swaps the toolbar between a
 * search look (white background, grey icons, grey status bar) and its normal colours using
 * animations. init styles the view's inner views, which it finds by appcompat ids. If a query is
 * given, init opens in search mode at once. init also registers focus and close listeners that
 * start the open and close animations. isSearchViewOpen is shared by these listeners and by
 * hideKeyboard. It stops focus from replaying the open animation and limits keyboard hiding to the
 * open state.
 */
package com.ixnerex.shopping.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.appcompat.R;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.commons.utils.StringUtils;

/**
 * Es Custom SearchView, Para agregar un SearchView debes de agregarlo en el menu y llamar init(...)
 */
public class ShpSearchView extends SearchView {

    /**
     * True while the toolbar is in search mode, whether opened by init's query or by focus.
     */
    private boolean isSearchViewOpen;
    /**
     * Set only when search mode is entered through focus, and never cleared in this class.
     */
    private boolean searchViewOpened;

    public ShpSearchView(Context context) {
        super(context);
    }

    public ShpSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShpSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Setea y configura todos los Styles en el SearchView
     */
    public void init(final Activity activity,
                     final Toolbar toolbar,
                     final MenuItem searchItem,
                     String query, OnQueryTextListener listener) {
        // Lifts the default width cap so the search field can span the whole toolbar.
        setMaxWidth(Integer.MAX_VALUE);

        EditText searchSourceText = (EditText) findViewById(R.id.search_src_text);
        searchSourceText.setTextColor(ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.grey2));
        searchSourceText.setHintTextColor(ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.grey5));

        ImageView searchClose = (ImageView) findViewById(R.id.search_close_btn);
        searchClose.setColorFilter(ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.grey4));


        LinearLayout searchEditFrame = (LinearLayout) findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
        // Removes the edit frame's left margin so the text starts right after the navigation icon.
        linearLayoutParams.leftMargin = 0;
        searchEditFrame.setLayoutParams(linearLayoutParams);

        // Opens expanded with the existing query shown. false leaves the query unsubmitted, and
        // clearFocus keeps the keyboard from appearing. The flag is set first, so later focus does
        // not replay the open animation.
        if (StringUtils.isNotEmpty(query)) {
            isSearchViewOpen = true;
            animateSearchToolbar(activity, toolbar, searchItem, 1, true, true);
            setQuery(query, false);
            setIconified(false);
            clearFocus();
        }

        // Registered after the query block, so that block's state changes never reach this
        // listener.
        setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !isSearchViewOpen) {
                    isSearchViewOpen = true;
                    searchViewOpened = true;
                    animateSearchToolbar(activity, toolbar, searchItem, 1, true, true);
                }
            }

        });
        setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Must run before the flag is cleared, because hideKeyboard does nothing once
                // isSearchViewOpen is false.
                hideKeyboard();
                isSearchViewOpen = false;
                animateSearchToolbar(activity, toolbar, searchItem, 1, false, false);
                return false;
            }
        });
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        setOnQueryTextListener(listener);
    }

    /**
     * Realiza un circular reveal animation en el toolbar
     */
    public void animateSearchToolbar(final Activity activity,
                                     final Toolbar toolbar,
                                     final MenuItem searchItem,
                                     int numberOfMenuIcon,
                                     boolean containsOverflow,
                                     final boolean show) {

        // White is set at the start in both directions. When closing, the primary colour is
        // restored only when the animation ends.
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.white));

        if (show) {
            toolbar.getNavigationIcon().setColorFilter(
                    ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.grey4), PorterDuff.Mode.SRC_ATOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.grey6));
                // The reveal centre is the toolbar width minus the overflow width, minus half the
                // width of the action buttons. Because of operator precedence, only the button
                // term is halved. For example, with a 1000 px toolbar, 100 px overflow and one 96
                // px button, this gives 1000 - 100 - 48 = 852. The same value serves as the final
                // radius.
                int width = toolbar.getWidth() - (containsOverflow
                                        ? getResources().getDimensionPixelSize(
                                                                                com.ixnerex.shopping.R.dimen.abc_action_button_min_width_overflow_material)
                                        : 0)
                                        - ((getResources().getDimensionPixelSize(com.ixnerex.shopping.R.dimen.abc_action_button_min_width_material))
                                        * numberOfMenuIcon) / 2;

                Animator createCircularReveal =
                        ViewAnimationUtils.createCircularReveal(toolbar, width, toolbar.getHeight() / 2, 0, width);
                createCircularReveal.setDuration(250);
                createCircularReveal.start();
            } else {
                // Slides the toolbar down from one toolbar height above over 220 ms.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                translateAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(translateAnimation);
            }

        } else {
            toolbar.getNavigationIcon().setColorFilter(
                    ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.white), PorterDuff.Mode.SRC_ATOP);

            // Hidden while closing and shown again only when the animation ends, so the icon does
            // not show over the shrinking search bar.
            searchItem.setVisible(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.grey6));
                int width = toolbar.getWidth() - (containsOverflow
                                        ? getResources().getDimensionPixelSize(
                                                                              com.ixnerex.shopping.R.dimen.abc_action_button_min_width_overflow_material)
                                        : 0)
                                        - ((getResources().getDimensionPixelSize(com.ixnerex.shopping.R.dimen.abc_action_button_min_width_material))
                                        * numberOfMenuIcon) / 2;
                Animator createCircularReveal =
                        ViewAnimationUtils.createCircularReveal(toolbar, width, toolbar.getHeight() / 2, width, 0);
                createCircularReveal.setDuration(250);
                createCircularReveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        searchItem.setVisible(true);
                        toolbar.setBackgroundColor(ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.colorPrimary));
                        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.colorPrimaryDark));
                    }
                });

                createCircularReveal.start();
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                Animation translateAnimation = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());
                // The true argument gives both parts one shared interpolator, so the fade and the
                // upward slide run in step over 220 ms.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);
                animationSet.setDuration(220);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        searchItem.setVisible(true);
                        toolbar.setBackgroundColor(ContextCompat.getColor(activity, com.ixnerex.shopping.R.color.colorPrimary));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                toolbar.startAnimation(animationSet);
            }
        }
    }

    /**
     * Oculta el Keyboard
     */
    public void hideKeyboard() {
        // Does nothing once search mode has ended, so callers must hide the keyboard before
        // clearing the flag.
        if (isSearchViewOpen) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public boolean searchViewOpened() {
        return searchViewOpened;
    }
}
