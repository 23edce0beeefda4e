/*
 * Wraps four already-found tooltip views and their LinearLayout root as a ViewBinding, so it does
 * no inflation or lookup itself. A TooltipItem carries it as its content: QueuedTooltipManager
 * takes getRoot(), detaches that view from any parent and shows it inside a PopupWindow next to
 * the anchor.
 */
package tooltipbinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of layout/despegar_default_tooltip (the navigation bar's default tooltip); built by the
 * caller after it looked each view up.
 */
public final class DespegarDefaultTooltipBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button acceptTooltip;

  public final AppCompatImageView tooltipClose;

  public final TextView tooltipSubtitle;

  public final TextView tooltipTitle;

  public DespegarDefaultTooltipBinding(LinearLayout rootView, Button acceptTooltip,
      AppCompatImageView tooltipClose, TextView tooltipSubtitle, TextView tooltipTitle) {
    this.rootView = rootView;
    this.acceptTooltip = acceptTooltip;
    this.tooltipClose = tooltipClose;
    this.tooltipSubtitle = tooltipSubtitle;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
