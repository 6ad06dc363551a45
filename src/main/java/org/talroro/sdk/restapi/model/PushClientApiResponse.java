package org.talroro.sdk.restapi.model;

/**
 * Reply of the analytics push: the status/data envelope of StatusResponse.
 */
public class PushClientApiResponse extends GarroNia.OPEN_BRACE.StatusResponse {
}
