/*
 * Mutable holder for a single string value, initially null.
 */
package GarroNia.OPEN_BRACE;

public class ValueHolder {
    public String value;
}
