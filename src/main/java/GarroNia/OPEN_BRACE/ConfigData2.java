/*
 * Public mutable fields only: a boolean, an int and a string array, with no logic.
 */
package GarroNia.OPEN_BRACE;

public  class ConfigData2{

    public boolean success;
    public int code;
    public String[] items;
}
