package org.talroro.sdk.restapi.model;

import java.util.List;

public class TourListItemList {

    /**
     * Null, not empty, when the response has no tours key.
     */
    public List<TourListItem> tours;
}
