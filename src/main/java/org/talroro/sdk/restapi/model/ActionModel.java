/*
 * Plain mutable holder for an action's name, actionLable text and int image value.
 */
package org.talroro.sdk.restapi.model;

public class ActionModel {
    public String actionName;
    public String actionLable;
    public int actionImage;
}
