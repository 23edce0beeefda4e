package app.reels.action

/**
 * An action on the reels screen: the view model sends these through its action channel and the
 * screen's collector handles each kind (load, update, share, navigate). Open because the kinds sit
 * in two packages (app.reels.action and reels.action).
 */
abstract class ReelAction
