/*
 * An autocomplete input that shows suggestions as soon as it gains focus and, when focus leaves,
 * shows the name of the last chosen item again. Gaining focus clears the text and schedules a
 * delayed filter pass. Clicking a suggestion stores it, hides the keyboard, drops focus and
 * reports it to the listener. Text is rewritten through setNewText, which detaches the adapter
 * while writing so that no filter pass starts. Window attachment is mirrored in isAttached, so the
 * adapter's use case listener is registered only while the view is on screen.
 */
package com.ixnerex.sbox.ui.destination;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.ixnerex.sbox.domain.AutocompleteItem;

import java.util.List;

public class AutoCompleteTextView extends AppCompatAutoCompleteTextView implements AdapterView.OnItemClickListener {

    /**
     * Kept apart from the superclass adapter because setNewText sets that one to null for a moment
     * and then restores it from here.
     */
    private SearchAutoCompleteAdapter adapter;
    /**
     * The last item chosen by a click or by setCurrentItem. Its name is shown while the field is
     * unfocused, and null shows empty text.
     */
    private AutocompleteItem currentItem;
    /**
     * Lets setAdapter know whether the old adapter must be unregistered and the new one registered
     * now, or whether onAttachedToWindow will register it later.
     */
    private boolean isAttached;
    private Runnable forcePerformFilteringRunnable;
    private OnAutocompleteItemSelectedListener listener;

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnItemClickListener(this);
    }

    /**
     * Handles Back before the keyboard sees it, when the superclass has not already used the
     * event. The first Back down starts tracking. The matching up event, if it was tracked and not
     * canceled, hides the keyboard and clears focus. Returning true consumes both events, so Back
     * closes the input instead of going further.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        boolean res = super.onKeyPreIme(keyCode, event);

        if (res) {
            return res;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                res = true;
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
            }
            else if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.handleUpEvent(event);
                }
                if (event.isTracking() && !event.isCanceled()) {
                    res = true;
                    hideInput();
                }
            }
        }

        return res;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current filtered list, so the item matches the row
        // the user saw.
        currentItem = ((SearchAutoCompleteAdapter) getAdapter()).getItem(position);
        hideInput();

        if (listener != null) {
            listener.onItemSelected(currentItem);
        }
    }

    /**
     * The runnable is created once. Each later call cancels the pending post first, so one filter
     * pass runs 250 ms after the latest call. The pass uses keycode 0 and the current text. On
     * focus that text is empty, so the adapter returns its default items.
     */
    private void forcePerformFiltering() {

        if (forcePerformFilteringRunnable == null) {
            forcePerformFilteringRunnable = new Runnable() {
                @Override
                public void run() {
                    performFiltering(getText().toString(), 0);
                }
            };
        } else {
            removeForcePerformFilteringCallback();
        }

        postDelayed(forcePerformFilteringRunnable, 250);
    }

    private void removeForcePerformFilteringCallback() {
        if (forcePerformFilteringRunnable != null) {
            removeCallbacks(forcePerformFilteringRunnable);
        }
    }

    private void hideInput() {
        hideSoftInputIfNeeded();
        clearFocus();
    }

    /**
     * With the superclass adapter set to null there is no filter, so setText does not start a
     * search or open the popup. The field's own adapter is then restored.
     */
    private void setNewText(String newText) {
        super.setAdapter(null);
        setText(newText);
        super.setAdapter(adapter);
        // A filter pass that is still pending would otherwise reopen the suggestions over the text
        // that was just written.
        removeForcePerformFilteringCallback();
    }

    private void updateText() {
        if (currentItem != null) {
            setNewText(currentItem.getName());
        } else {
            setNewText("");
        }
    }

    private void hideSoftInputIfNeeded() {
        InputMethodManager imm = getInputMethodManager();
        // The keyboard is hidden only when the input method is currently serving this view.
        if (imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // On focus the old name is cleared, so the delayed filter runs on empty text and lists the
        // defaults. On blur the text goes back to the current item's name, or stays empty if no
        // item was chosen.
        if (focused) {
            setNewText("");
            forcePerformFiltering();
        } else {
            hideInput();
            updateText();
        }
    }

    /**
     * If the field is focused, clearFocus triggers onFocusChanged(false), which writes the text
     * again from the same item.
     */
    public void setCurrentItem(AutocompleteItem currentItem) {
        this.currentItem = currentItem;
        updateText();
        clearFocus();
    }

    public void setAdapter(SearchAutoCompleteAdapter adapter) {

        if (this.adapter != null && isAttached) {
            this.adapter.onDetachedFromWindow();
        }

        this.adapter = adapter;
        super.setAdapter(adapter);

        if (adapter != null && isAttached) {
            adapter.onAttachedToWindow();
        }

    }

    public void setDefaultAutocompleteItems(List<AutocompleteItem> defaultAutocompleteItems) {
        if (adapter != null) {
            adapter.setDefaultItems(defaultAutocompleteItems);
        }
    }

    public void setMainDefaultAutocompleteItem(AutocompleteItem mainDefaultAutocompleteItem) {
        if (adapter != null) {
            adapter.setMainDefaultItem(mainDefaultAutocompleteItem);
        }
    }

    /**
     * Always true, so even empty text is filtered. The adapter decides between default items and a
     * remote search.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    public void setOnAutocompleteItemSelectedListener(OnAutocompleteItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        if (adapter != null) {
            adapter.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending filter pass so that it cannot run after the view has left the
        // window.
        removeForcePerformFilteringCallback();
        isAttached = false;
        if (adapter != null) {
            adapter.onDetachedFromWindow();
        }
    }

    public interface OnAutocompleteItemSelectedListener {
        void onItemSelected(AutocompleteItem item);
    }
}
