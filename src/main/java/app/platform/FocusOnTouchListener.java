package app.platform;

import android.view.MotionEvent;
import android.view.View;

/** Sets focus when touched. */
public final class FocusOnTouchListener implements View.OnTouchListener {

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Requests focus only when the view doesn't already have it, which avoids redundant focus
    // changes.
    if (!view.hasFocus()) {
      view.requestFocus();
    }
    // we don't want to block the touch event chain
    return false;
  }

}
