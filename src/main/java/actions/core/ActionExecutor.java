/*
 * Contract for a component that carries out one WlAction passed to it.
 */
package actions.core;

import com.ixnerex.whitelabel.utils.actions.core.action.WlAction;

public interface ActionExecutor {
    void execute(WlAction action);
}
