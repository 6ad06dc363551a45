/*
 * Holds items, a count, a success flag and one ItemContainer.
 */
package GarroNia.OPEN_BRACE;

public class TourResponse {
    public int count;
    public String[] items;
    public ItemContainer itemContainer;
    public boolean success;
}
