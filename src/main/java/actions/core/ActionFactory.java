/*
 * Creates ActionExecutor instances and reports the action type string this factory covers.
 */
package actions.core;

public interface ActionFactory {
    ActionExecutor create();

    String getActionType();
}
