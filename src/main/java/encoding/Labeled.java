/*
 * Declares a single method that returns a text label for the implementing object.
 */
package encoding;

public interface Labeled {

    String label();
}
