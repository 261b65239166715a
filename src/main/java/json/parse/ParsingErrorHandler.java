/*
 * Receives parse failures and offers two ready handlers, one writing to the debug log and one
 * sending the message to the error reporter, each only when enabled.
 */
package json.parse;

import androidx.annotation.NonNull;

import log.DebugLog;
import log.ErrorReporter;

public interface ParsingErrorHandler {

  ParsingErrorHandler verboseLogger = e -> {
    if (DebugLog.isEnabled()) {
      DebugLog.log("ParsingErrorLogger", "An error occurred during parsing process", e);
    }
  };

  ParsingErrorHandler errorLogger = e -> {
    if (ErrorReporter.isEnabled()) {
      ErrorReporter.report(e.getMessage(), e);
    }
  };

  /**
   * The source is ignored; the exception is just passed to onParseError.
   */
  default void reportError(@NonNull Exception e, @NonNull String source) {
    onParseError(e);
  }

  void onParseError(@NonNull Exception e);

}
