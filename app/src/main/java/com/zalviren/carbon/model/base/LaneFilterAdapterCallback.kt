package com.zalviren.carbon.model.base

/**
 * Lane filter state of a list adapter. Properties, so Java (isX/setX) and Kotlin adapters can
 * both implement it.
 */
interface LaneFilterAdapterCallback {
    var isLaneAvailable: Boolean
    var isNoLaneActive: Boolean
    var isSelectAllActive: Boolean
}
