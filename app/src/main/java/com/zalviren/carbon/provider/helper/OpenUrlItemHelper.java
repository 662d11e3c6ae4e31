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

    // global search (issue 11)
    /**
     * An announcement holds no internal link to resolve, so there is no item or session screen to hand back.
     */
    public static io.reactivex.rxjava3.core.Completable openInternalLinkItem(
            com.drarerex.frame.view.activity.BaseActivity activity, OpenUriProvider openUriProvider,
            com.zalviren.carbon.model.entity.Announcement announcement,
            com.drarerex.frame.provider.widget.OnAsyncSetter<com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment> openItem,
            com.drarerex.frame.provider.widget.OnAsyncSetter<com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment> openSession) {
        return io.reactivex.rxjava3.core.Completable.complete();
    }

    public static void openUrlItem(Context context, OpenUriProvider openUriProvider,
                                   com.zalviren.carbon.model.entity.CustomTab customTab) {
        openUriProvider.openUri(customTab.getUrl());
    }

    public static void openUrlItem(Context context, OpenUriProvider openUriProvider,
                                   com.zalviren.carbon.model.entity.Property property) {
        openUriProvider.openUri(property.getUrl());
    }
}
