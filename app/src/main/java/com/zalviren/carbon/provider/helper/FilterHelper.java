package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.base.LaneFilterAdapterCallback;
import com.zalviren.carbon.model.entity.FilterLane;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;

import java.util.ArrayList;

public final class FilterHelper {

    private FilterHelper() {
    }

    // global search lanes (issue 11)
    /**
     * Sets the adapter's flags from the lanes: any lane at all, none selected, all selected.
     */
    public static void initSelectAllActivation(ArrayList<FilterLane> laneList, LaneFilterAdapterCallback adapter) {
        boolean allSelected = true;
        boolean noneSelected = true;
        for (FilterLane lane : laneList) {
            allSelected &= !lane.isNotSelected();
            noneSelected &= lane.isNotSelected();
        }
        adapter.setLaneAvailable(!laneList.isEmpty());
        adapter.setSelectAllActive(allSelected);
        adapter.setNoLaneActive(!laneList.isEmpty() && noneSelected);
    }

    /**
     * The lane's box was checked (status true) or unchecked.
     */
    public static void onCheckStatusChanged(FilterPopupWindow.InnerFilterListHolder holder, FilterPopupItem item,
                                            int position, boolean status, LaneFilterAdapterCallback adapter,
                                            ArrayList<FilterLane> laneList, FilterPopupWindow popupWindow) {
        item.setNotSelected(!status);
        initSelectAllActivation(laneList, adapter);
    }

    /**
     * Select all: every lane is selected, or, when all already were, none is.
     */
    public static void checkSelectAll(FilterPopupWindow.InnerFilterListHolder holder, ArrayList<FilterLane> laneList,
                                      LaneFilterAdapterCallback adapter, FilterPopupWindow popupWindow) {
        boolean allSelected = true;
        for (FilterPopupItem item : holder.getItemList()) {
            allSelected &= !item.isNotSelected();
        }
        for (FilterPopupItem item : holder.getItemList()) {
            item.setNotSelected(allSelected);
        }
        initSelectAllActivation(laneList, adapter);
    }
}
