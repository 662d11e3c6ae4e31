package com.zalviren.carbon.model.base;

/**
 * A row of the shake results: 1 header, 2 shaker user.
 */
public interface ShakerResultItem {

    int getItemType();
}
