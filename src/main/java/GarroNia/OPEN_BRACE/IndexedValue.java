/*
 * Plain holder of a title, a subtitle and an integer position.
 */
package GarroNia.OPEN_BRACE;

public class IndexedValue {
    public String title;

    public String subtitle;

    public int index;
}
