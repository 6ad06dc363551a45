package org.talroro.sdk.restapi.model;

/**
 * Body of deleteStep; step_id is an int, so when unset it is 0.
 */
public class StepDeleteBody {
    public int step_id;
}
