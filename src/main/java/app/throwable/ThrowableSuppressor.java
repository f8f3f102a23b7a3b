package app.throwable;

import app.checks.ParameterChecks;

import app.error.SuppressedExceptionAdder;

public class ThrowableSuppressor extends SuppressedExceptionAdder {

  /**
   * Checks that both arguments are not null and does nothing else with them.
   */
  @Override
  public void addSuppressed(Throwable cause, Throwable exception) {
    ParameterChecks.checkNotNull(cause, "cause");
    ParameterChecks.checkNotNull(exception, "exception");
  }
}
