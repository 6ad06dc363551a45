/*
 * File fields and an index, where strings start null and ints start at 0.
 */
package GarroNia.OPEN_BRACE;

public class UploadParams {

    public String name = null;
    public String mimeType = null;
    public int size = 0;
    public String checksum = null;
    public String path = null;
    public int maxSize = 0;
    public int index = 0;
}
