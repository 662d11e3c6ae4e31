package com.zalviren.carbon.provider.helper;

import android.content.Context;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.model.entity.WebItem;

public final class OpenUrlItemHelper {

    private OpenUrlItemHelper() {
    }

    public static void openUrlItem(Context context, OpenUriProvider openUriProvider, WebItem webItem) {
        openUriProvider.openUri(webItem.getUrl());
    }

    public static void openUrlItem(Context context, OpenUriProvider openUriProvider,
                                   com.zalviren.carbon.model.entity.CustomTab customTab) {
        openUriProvider.openUri(customTab.getUrl());
    }
}
