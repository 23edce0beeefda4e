/*
 * Single-method callback that handles each Action passed to onAction.
 */
package actions;

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action;

public interface ActionListener {
    void onAction(Action action);
}
