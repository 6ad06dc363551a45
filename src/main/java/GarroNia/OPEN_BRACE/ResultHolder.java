package GarroNia.OPEN_BRACE;

/**
 * A missing code reads as 0, not null.
 */
public class ResultHolder {
    /**
     * status code
     */

    public int code;
    /**
     * status message
     */
    public String message;

    /**
     *  status detail
     */
    public String details;
}
