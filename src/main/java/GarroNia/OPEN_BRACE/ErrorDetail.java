/*
 * Plain pair of summary and detail strings describing an error.
 */
package GarroNia.OPEN_BRACE;

public class ErrorDetail {

    public String summary;

    public String detail;
}
