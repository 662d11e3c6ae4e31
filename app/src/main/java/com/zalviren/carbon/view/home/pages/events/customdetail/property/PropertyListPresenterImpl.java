/*
 * Presenter for a list of properties that adds nothing to the base list presenter.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.zalviren.carbon.model.entity.Property;

public class PropertyListPresenterImpl extends BaseListFragmentPresenterImpl<Property, PropertyListView> implements PropertyListPresenter {
}
