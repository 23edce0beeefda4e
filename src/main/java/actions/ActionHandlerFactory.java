/*
 * Pairs an action type key with a factory that creates listeners for that type.
 */
package actions;

public interface ActionHandlerFactory {

    String getActionType();

    ActionListener create();

}
