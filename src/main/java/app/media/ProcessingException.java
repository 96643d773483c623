/*
 * Checked exception type with no fields or constructors of its own.
 */
package app.media;

public final class ProcessingException extends Exception {
}
