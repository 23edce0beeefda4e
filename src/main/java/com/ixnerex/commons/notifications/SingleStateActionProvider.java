/*
 * Builds one action view per provider in the constructor and returns that same view whenever the
 * framework asks for it. Subclasses supply the layout, the image view within it and a cheat-sheet
 * string resource. A tap on the image goes to the listener set through setOnItemClickListener, and
 * a long press shows the string as a toast placed near the button.
 */
package com.ixnerex.commons.notifications;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ActionProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnerex.commons.android.provider.TwoStateClickListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;

public abstract class SingleStateActionProvider extends ActionProvider {

    private View actionView;
    private TwoStateClickListener onItemClickListener;

    public SingleStateActionProvider(Context context) {
        super(context);

        // The abstract getters are called from this constructor, so subclass overrides run before
        // any subclass fields are assigned and must not depend on them.
        actionView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        ImageView firstStateView = (ImageView) actionView.findViewById(getImageViewId());
        firstStateView.setOnClickListener(new StateViewClickListener());
        firstStateView.setOnLongClickListener(new LongClickListener(context));
    }

    protected String getCheatSheet() {
        return LocalizationUtils.getString(getCheatSheetResId());
    }

    @Override
    public View onCreateActionView() {
        // This is the view inflated once in the constructor, not a new one per call.
        return actionView;
    }

    public void setOnItemClickListener(TwoStateClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract Integer getImageViewId();

    protected abstract Integer getLayoutResId();

    private final class StateViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps that arrive before a listener is set are ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onClick();
            }
        }
    }

    private class LongClickListener implements View.OnLongClickListener {

        private final Context context;

        private LongClickListener(Context context) {
            this.context = context;
        }

        @Override
        public boolean onLongClick(View view) {
            final int[] screenPos = new int[2]; // origin is device display
            final Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);

            final int width = view.getWidth();
            final int height = view.getHeight();
            // The button's vertical centre in screen coordinates is compared with the visible
            // frame height below to choose top or bottom placement.
            final int midy = screenPos[1] + height / 2;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            final int screenWidth = metrics.widthPixels;

            final String title = getCheatSheet();
            Toast cheatSheet = Toast.makeText(context, title, Toast.LENGTH_SHORT);
            // With TOP|RIGHT gravity, the x offset is the distance from the screen's right edge to
            // the button's centre; for example, screenWidth 1080, x 900 and width 100 give 130.
            if (midy < displayFrame.height()) {
                // Show along the top; follow action buttons
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Show along the bottom center
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            // Returning true consumes the long press, so no further click handling follows it.
            return true;
        }
    }

    protected abstract Integer getCheatSheetResId();

}
