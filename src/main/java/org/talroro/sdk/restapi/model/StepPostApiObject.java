package org.talroro.sdk.restapi.model;

/**
 * Same shape as StepPostApiResponse but without the code field; data is a StepPostData.
 */
public class StepPostApiObject {
        public String[] message;
        public boolean error;
        public StepPostData data;

}
