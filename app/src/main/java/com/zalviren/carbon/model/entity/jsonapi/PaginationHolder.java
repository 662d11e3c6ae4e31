/*
 * Immutable page wrapper that meets the BasePaginationHolder contract by reading the JSON:API
 * links and meta.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import com.drarerex.frame.model.BasePaginationHolder;

/**
 * One page of a JSON:API list: its data, meta (the total) and links (the next page).
 */
public class PaginationHolder<T> implements BasePaginationHolder<T> {

    private final T paginatedData;
    private final MetaJsonApi metaJsonApi;
    private final LinkJsonApi linkJsonApi;

    public PaginationHolder(T paginatedData, MetaJsonApi metaJsonApi, LinkJsonApi linkJsonApi) {
        this.paginatedData = paginatedData;
        this.metaJsonApi = metaJsonApi;
        this.linkJsonApi = linkJsonApi;
    }

    public T getPaginatedData() {
        return paginatedData;
    }

    public MetaJsonApi getMetaJsonApi() {
        return metaJsonApi;
    }

    public LinkJsonApi getLinkJsonApi() {
        return linkJsonApi;
    }

    @Override
    public String getNextPageUrl() {
        // A missing links block reads as no next page, the same as a null next on the last page.
        return linkJsonApi != null ? linkJsonApi.getNext() : null;
    }

    @Override
    public long getTotalItemCount() {
        // Without meta the total is -1, which callers must read as unknown rather than as a count;
        // the int total widens to long.
        return metaJsonApi != null ? metaJsonApi.getTotal() : -1;
    }
}
