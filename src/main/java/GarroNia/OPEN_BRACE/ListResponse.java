/*
 * Holds string items, a success flag and an integer count.
 */
package GarroNia.OPEN_BRACE;

public class ListResponse {
    public String[] items;
    public boolean success;
    public int count;
}
