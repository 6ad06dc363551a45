package org.talroro.sdk.restapi.model;

/**
 * Wraps the single step object found under the JSON key step.
 */
public class StepPostData {
    public StepPostStep step;
}
