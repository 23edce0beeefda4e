/*
 * The two tournament actions, each carrying its lowercase string value.
 */
package app.platform;

public enum TournamentAction {
  ContextChoose("context_choose"),
  JoinTournament("join_tournament");

  public final String value;

  TournamentAction(String value) {
    this.value = value;
  }
}
