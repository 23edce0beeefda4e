/*
 * Toolbar action provider that shows one image from a subclass-chosen layout. The view is inflated
 * once in the constructor, and both a tap on the image and the provider's default action call the
 * single TwoStateClickListener set through setOnItemClickListener. A long press shows a toast hint
 * with the subclass's text, placed by where the view sits on screen.
 */
package com.ixnerex.communications.commons;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ActionProvider;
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

        // Abstract getters run here during super construction, before any subclass constructor
        // body, so they must return values that do not depend on subclass fields.
        actionView = LayoutInflater.from(context).inflate(getLayoutResId(), null);

        // The layout must contain a view with getImageViewId(), or the listener calls below fail
        // on null.
        ImageView firstStateView = (ImageView) actionView.findViewById(getImageViewId());
        firstStateView.setOnClickListener(new StateViewClickListener());
        firstStateView.setOnLongClickListener(new LongClickListener(context));
    }

    protected abstract Integer getLayoutResId();

    protected abstract Integer getImageViewId();

    protected abstract Integer getCheatSheetResId();

    protected String getCheatSheet(){
        return LocalizationUtils.getString(getCheatSheetResId());
    }

    @Override
    public View onCreateActionView() {
        // Returns the same view inflated in the constructor on every call.
        return actionView;
    }

    public void setOnItemClickListener(TwoStateClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Reports true only when a listener is set and was called.
        return performClick();
    }

    private boolean performClick() {
        boolean response = false;
        if (onItemClickListener != null) {
            onItemClickListener.onClick();
            response = true;
        }
        return response;
    }

    private final class StateViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            performClick();
        }
    }

    private class LongClickListener implements View.OnLongClickListener {

        private final Context context;

        private LongClickListener(Context context) {
            this.context = context;
        }

        @Override
        public boolean onLongClick(View view) {
            // The view's on-screen position and the visible window frame decide where the hint
            // appears.
            int[] screenPos = new int[2];
            Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);

            final int width = view.getWidth();
            final int height = view.getHeight();
            // The vertical centre of the view in screen coordinates; for example top 40 and height
            // 48 give 64.
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            String title = getCheatSheet();

            Toast cheatSheet = Toast.makeText(context, title, Toast.LENGTH_SHORT);
            // Views centred above the visible frame's height go to the top. With RIGHT gravity,
            // the x offset is the distance from the view's centre to the right screen edge: a
            // width of 1080, left edge 960 and view width 96 give 72.
            if (midy < displayFrame.height()) {
                // Show along the top; follow action buttons
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Show along the bottom center
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            // Returning true consumes the long press.
            return true;
        }
    }

}
