/*
 * Overrides addSuppressed to reject a null cause or exception through Kotlin's parameter checks,
 * which throw on null.
 */
package app.throwable;

import kotlin.jvm.internal.Intrinsics;

import app.error.SuppressedExceptionAdder;

public class ThrowableSuppressor extends SuppressedExceptionAdder {

  @Override
  public void addSuppressed(Throwable cause, Throwable exception) {
    Intrinsics.checkNotNullParameter(cause, "cause");
    Intrinsics.checkNotNullParameter(exception, "exception");
  }
}
