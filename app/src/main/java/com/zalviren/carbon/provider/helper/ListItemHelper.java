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

    // the items and sessions a region links

    /**
     * The linked ones from the server (empty when no id is given).
     */
    public static io.reactivex.rxjava3.core.Single<java.util.ArrayList<com.zalviren.carbon.model.entity.Item>> getLinkedItemList(
            com.zalviren.carbon.provider.network.interactor.event.EventInteractor eventInteractor, long eventId, java.util.List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return io.reactivex.rxjava3.core.Single.just(new java.util.ArrayList<>());
        }
        return eventInteractor.getLinkedItems(eventId, ids).map(java.util.ArrayList::new);
    }
}
