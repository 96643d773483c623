/*
 * Unchecked exception type that adds no fields, constructors or methods.
 */
package app.ui;

public final class AppException extends RuntimeException {
}
