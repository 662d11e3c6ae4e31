package com.zalviren.carbon.provider.helper;

import android.content.Context;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.zalviren.carbon.model.entity.Item;

public final class ListItemHelper {

    private ListItemHelper() {
    }

    /**
     * An item opens in the app's detail screen (openInApp); onViewed records the view.
     */
    public static void openItem(Context context, OpenUriProvider openUriProvider, Item item, OnAsyncSetter<Item> openInApp,
                                OnAsyncSetter<Item> onViewed) {
        onViewed.onObjectResult(item);
        openInApp.onObjectResult(item);
    }

    /**
     * The items grouped by their component, in the order the components first appear.
     */
    public static java.util.LinkedHashMap<Long, java.util.List<Item>> separateItemListById(java.util.List<Item> itemList) {
        java.util.LinkedHashMap<Long, java.util.List<Item>> sections = new java.util.LinkedHashMap<>();
        for (Item item : itemList) {
            java.util.List<Item> section = sections.get(item.getComponentId());
            if (section == null) {
                section = new java.util.ArrayList<>();
                sections.put(item.getComponentId(), section);
            }
            section.add(item);
        }
        return sections;
    }
}
