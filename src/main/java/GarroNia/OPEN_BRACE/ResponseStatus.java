/*
 * Plain holder for a response's error flag, code and messages.
 */
package GarroNia.OPEN_BRACE;

public class ResponseStatus {

    public boolean error;

    public int code;

    public String[] messages ;

}
