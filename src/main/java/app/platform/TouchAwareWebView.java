/*
 * A WebView whose behaviour depends on which constructor built it. The context-only constructor
 * sets mode 0, which swallows NullPointerExceptions thrown during window focus changes. The
 * constructor with attributes sets mode 1, which still runs the default touch and click handling
 * but reports false to the caller.
 */
package app.platform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchAwareWebView extends WebView {

  // 0: ignores NullPointerExceptions on focus changes; 1: reports touches and clicks as unhandled
  public final int mode;

  public TouchAwareWebView(Context context) {
    super(context);
    mode = 0;
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    switch (mode) {
      case 1:
        super.onTouchEvent(motionEvent);
        // The WebView still processes the event, but the caller is told it was not handled.
        return false;
      default:
        boolean ret = super.onTouchEvent(motionEvent);
        return ret;
    }
  }

  @Override
  public boolean performClick() {
    switch (mode) {
      case 1:
        super.performClick();
        // As with touches, the click runs but is reported as not handled.
        return false;
      default:
        return super.performClick();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    switch (mode) {
      case 0:
        try {
          // In mode 0 a NullPointerException from the superclass here is caught and dropped
          // instead of propagating.
          super.onWindowFocusChanged(hasWindowFocus);
        } catch (NullPointerException ignored) {
          // ignored
        }
        return;
      default:
        super.onWindowFocusChanged(hasWindowFocus);
        return;
    }
  }

  public TouchAwareWebView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    mode = 1;
  }
}
