/*
 * Single-method factory that turns a DatabaseConfiguration into a TripModeRepositoryState.
 */
package app.database;

public interface OpenHelperFactory {
    TripModeRepositoryState create(DatabaseConfiguration configuration);
}
