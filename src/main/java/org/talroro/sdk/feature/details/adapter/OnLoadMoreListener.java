/*
 * Callback interface with a single method that asks for more data.
 */
package org.talroro.sdk.feature.details.adapter;

public interface OnLoadMoreListener {
    void loadMoreData();
}
