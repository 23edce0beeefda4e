/*
 * Click listener that shows the current tooltip through the TooltipController that a
 * NavigationBarTooltipHolder holds lazily. The lazy value is fetched on each click.
 */
package app.click;

import android.view.View;

import app.tooltip.TooltipController;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final NavigationBarTooltipHolder holder;

    public ClickHandler(NavigationBarTooltipHolder navigationBarTooltipHolder, int i) {
        this.kind = i;
        this.holder = navigationBarTooltipHolder;
    }

    @Override
    public final void onClick(View it) {
        // Both branches make the same call, so any kind value shows the current tooltip, unknown
        // values included.
        switch (this.kind) {
            case 0:
                ((TooltipController) this.holder.tooltipLazy.getValue()).showCurrent();
                break;
            default:
                ((TooltipController) this.holder.tooltipLazy.getValue()).showCurrent();
                break;
        }
    }
}
