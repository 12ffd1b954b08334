/*
 * Localized argument exception; the no-argument form uses the null-not-allowed error code.
 */
package unnamed;

public class ErrorException extends LocalizedArgumentException {

  public ErrorException() {
    super(NumberErrorCode.NULL_NOT_ALLOWED);
  }

  public ErrorException(LocalizedString message, Object... args) {
    super(message, args);
  }
}
