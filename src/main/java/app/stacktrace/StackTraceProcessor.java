/*
 * Declares one operation that maps a stack trace to another one.
 */
package app.stacktrace;

public interface StackTraceProcessor {
  StackTraceElement[] process(StackTraceElement[] stackTrace);
}
