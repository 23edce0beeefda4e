/*
 * The four load stages: not loaded, loading, succeeded or failed.
 */
package app.platform;

public enum LoadState {
  NOT_LOADED,
  LOADING,
  SUCCESS,
  ERROR
}
