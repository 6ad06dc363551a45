/*
 * Holds the response to a category publish: timing, version, status code, error flag and messages.
 */
package org.talroro.sdk.restapi.model;

import java.util.List;

public class PublishCategoryApiResponse {

    public Double process_time;
    public String version;
    public Integer code;
    public Boolean error;
    public List<String> message = null;

}
