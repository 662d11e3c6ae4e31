package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.zalviren.carbon.model.entity.Item;

public interface CustomDetailToolbarView extends BaseToolbarFragmentView {

    void fillItem(Item item);
}
