package com.zalviren.carbon.model.entity.jsonapi;

/**
 * One page of a JSON:API list: its data, meta (the total) and links (the next page).
 */
public class PaginationHolder<T> {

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
}
