/*
 * Wraps one integer id, fixed at construction.
 */
package app.platform;

public final class ResultCode {

  public final int id;

  public ResultCode(int id) {
    this.id = id;
  }
}
