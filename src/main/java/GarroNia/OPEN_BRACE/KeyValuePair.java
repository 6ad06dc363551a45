/*
 * Pairs two public mutable strings with no checks, and either may be null.
 */
package GarroNia.OPEN_BRACE;

public class KeyValuePair {

    public String key;
    public String value;

}
