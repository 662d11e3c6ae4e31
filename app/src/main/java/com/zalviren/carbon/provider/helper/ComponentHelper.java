/*
 * Looks up stored components and turns search results into filter lanes and grouped rows. The
 * lookups that take a Realm return managed objects tied to the caller's instance; those without
 * one open the default instance, copy the result out and close it. The row builder first groups
 * the items by component id, then reads those components from the given Realm and, for each one,
 * emits a lane, a header row and that component's items.
 */
package com.zalviren.carbon.provider.helper;

import java.util.List;
import java.util.ArrayList;
import com.zalviren.carbon.model.entity.Header;
import com.zalviren.carbon.model.entity.FilterLane;
import com.zalviren.carbon.model.base.GlobalSearchItem;
import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Component;

import io.realm.Realm;

public class ComponentHelper {

    @Nullable
    public static Component getComponent(Realm realm, long componentId) {
        return realm.where(Component.class).equalTo("id", componentId).findFirst();
    }

    /**
     * An unmanaged copy of the stored component, or null.
     */
    @Nullable
    public static Component getComponent(long componentId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = getComponent(realm, componentId);
            // The copy is taken before try-with-resources closes the instance, because a managed
            // object can't be read once its Realm is closed.
            return component != null ? realm.copyFromRealm(component) : null;
        }
    }

    // global search
    /**
     * The rows grouped by component in the components' order, each group under a header with the component's name,
     * and one lane for each component.
     */
    @Nullable
    public static kotlin.Pair<List<FilterLane>, List<GlobalSearchItem>> prepareListWithHeaderByComponentOrder(
            Realm realm, List<? extends GlobalSearchItem> list) {
        // LinkedHashMap keeps each component's items in their input order: items of components 4,
        // 2, 4 give 4 → [first, third] and 2 → [second].
        java.util.LinkedHashMap<Long, List<GlobalSearchItem>> groups = new java.util.LinkedHashMap<>();
        for (GlobalSearchItem item : list) {
            groups.computeIfAbsent(item.getComponentId(), id -> new ArrayList<>()).add(item);
        }
        List<Component> components = new ArrayList<>(realm.where(Component.class)
                .in("id", groups.keySet().toArray(new Long[0])).findAll());
        // Groups come out by ascending component id, not in input order. An id with no stored
        // component is not returned by the query, so its items are dropped from the rows.
        components.sort((first, second) -> Long.compare(first.getId(), second.getId()));
        List<FilterLane> lanes = new ArrayList<>();
        List<GlobalSearchItem> rows = new ArrayList<>();
        for (Component component : components) {
            lanes.add(new FilterLane(component.getId(), component.getName()));
            rows.add(new Header(component.getName(), component.getId()));
            // This lookup can't be null, because every component came from a query on the group
            // keys.
            rows.addAll(groups.get(component.getId()));
        }
        return new kotlin.Pair<>(lanes, rows);
    }

    /**
     * Items take the same grouping as the other rows.
     */
    @Nullable
    public static kotlin.Pair<List<FilterLane>, List<GlobalSearchItem>> prepareListWithHeaderByComponentOrder(
            Realm realm, List<? extends GlobalSearchItem> list, boolean isItem) {
        return prepareListWithHeaderByComponentOrder(realm, list);
    }

    /**
     * One lane for each component, ordered as the type ids are.
     */
    public static List<FilterLane> sortAndGetTrackListForGlobalSearch(List<Component> componentList,
                                                                      List<Integer> sortedTypeList) {
        List<Component> components = new ArrayList<>(componentList);
        components.sort((first, second) -> {
            int firstIndex = sortedTypeList.indexOf(first.getTypeId());
            int secondIndex = sortedTypeList.indexOf(second.getTypeId());
            // A type id that is not in sortedTypeList gets Integer.MAX_VALUE and sorts after every
            // listed one. List.sort is stable, so ties keep their input order: with [3, 1] and
            // components of types 1, 5, 3, the lanes come out as 3, 1, 5.
            return Integer.compare(firstIndex < 0 ? Integer.MAX_VALUE : firstIndex,
                    secondIndex < 0 ? Integer.MAX_VALUE : secondIndex);
        });
        List<FilterLane> lanes = new ArrayList<>();
        for (Component component : components) {
            lanes.add(new FilterLane(component.getId(), component.getName()));
        }
        return lanes;
    }
}
