package com.drarerex.frame.model;

/**
 * One page of a paged list as the paginated presenters read it: the items, the link of the next
 * page and the total count. The app's own holder implements it.
 */
public interface BasePaginationHolder<T> {

    T getPaginatedData();

    /**
     * Next page's URL; null or empty when this is the last page.
     */
    String getNextPageUrl();

    /**
     * Total item count over all pages, or a negative number when unknown.
     */
    long getTotalItemCount();
}
