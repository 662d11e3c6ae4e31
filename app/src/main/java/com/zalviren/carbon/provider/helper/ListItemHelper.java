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
}
