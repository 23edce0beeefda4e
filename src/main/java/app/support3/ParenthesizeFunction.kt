/*
 * Wraps a string in parentheses, so x becomes (x).
 */
package app.support3

object ParenthesizeFunction : Function1<String, String> {
  override fun invoke(value: String): String {
    return "($value)"
  }
}
