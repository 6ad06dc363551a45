package org.talroro.sdk.restapi.model;

import java.util.List;

/**
 * Listing payload that holds the tours under a tours key.
 */
public class TourListItemList {

    public List<TourListItem> tours;
}
