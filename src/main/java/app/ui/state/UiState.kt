package app.ui.state

/**
 * Base of the UI states in this package: loading shown / hidden / dismissed, and the loaded loyalty data.
 */
abstract class UiState
