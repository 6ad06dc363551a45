/*
 * Holds one public mutable int that any holder of the reference can change.
 */
package GarroNia.OPEN_BRACE;

public class IndexHolder {
    public int index;
}
