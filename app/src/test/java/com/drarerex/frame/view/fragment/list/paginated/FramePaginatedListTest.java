/*
 * Drives a paginated list fragment against a presenter that serves two pages of twenty text rows.
 * The fragment starts the first load itself in onViewCreated. A short scroll must not load, a
 * scroll past the end must request "page-2" once and append it, and after the last page, which has
 * no next url, further scrolling must request nothing. requested records the url of each load in
 * order.
 */
package com.drarerex.frame.view.fragment.list.paginated;

import static com.drarerex.frame.view.fragment.FixtureFragment.idle;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.BasePaginationHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.view.fragment.FixtureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import io.reactivex.rxjava3.core.Single;

@RunWith(RobolectricTestRunner.class)
public class FramePaginatedListTest {

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilThereIsNone() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListFragment fragment = FixtureFragment.show(activity, new ListFragment());
        // Runs what the first load queued on the main looper before the counts are read.
        idle();
        ListPresenter presenter = fragment.pages;
        // The first load's dynamic url is empty, which getLoadMoreTask takes to mean page one.
        assertEquals(List.of(""), presenter.requested);
        assertEquals(20, fragment.getItemCount());

        // A short scroll keeps the end of the twenty rows out of reach, so no load starts.
        fragment.list.scrollBy(0, 100);
        idle();
        assertEquals(List.of(""), presenter.requested);

        // 100,000 px is far past twenty rows of 100 px (2,000 px), so the list reaches its end and
        // the next page loads.
        fragment.list.scrollBy(0, 100_000);
        idle();
        assertEquals(List.of("", "page-2"), presenter.requested);
        // Rows 0 to 39 in order: page two is appended, not swapped in.
        assertEquals(rows(0, 40), fragment.getWholeItemList());
        // The total comes from getTotalItemCount in the holder, not from counting rows.
        assertEquals(40, fragment.getTotalItemCount());

        // Page two gave no next url, so this scroll must add no request and the rows stay at 40.
        fragment.list.scrollBy(0, 100_000);
        idle();
        assertEquals(List.of("", "page-2"), presenter.requested);
        assertEquals(40, fragment.getItemCount());
    }

    /**
     * The end is exclusive: rows(0, 3) gives "row 0", "row 1", "row 2".
     */
    private static List<String> rows(int from, int to) {
        return IntStream.range(from, to).mapToObj(i -> "row " + i).collect(Collectors.toList());
    }

    /** Two pages of twenty rows: the first links to "page-2", which is the last. */
    public static class ListPresenter extends BasePaginatedListFragmentPresenterImpl<String, ListFragment> {

        /**
         * One url for each load, in the order the loads ran.
         */
        final List<String> requested = new ArrayList<>();

        @Override
        protected Single<ArrayList<String>> getLoadMoreTask() {
            // defer reads and records the url at subscription, not when the Single is built, so
            // each load sees the url current at that time.
            return Single.defer(() -> {
                String url = getDynamicUrl();
                requested.add(url);
                // An empty url means page one. Any other url, here "page-2", gets rows 20 to 39.
                boolean first = url.isEmpty();
                // The next url given here is what getDynamicUrl returns on the following load, as
                // the second request shows.
                return handlePaginationData(new BasePaginationHolder<List<String>>() {
                    @Override
                    public List<String> getPaginatedData() {
                        return first ? rows(0, 20) : rows(20, 40);
                    }

                    @Override
                    public String getNextPageUrl() {
                        // A null next url marks page two as the last, so later scrolls request
                        // nothing.
                        return first ? "page-2" : null;
                    }

                    @Override
                    public long getTotalItemCount() {
                        return 40;
                    }
                });
            });
        }
    }

    public static class ListFragment extends BasePaginatedListFragment<String, RecyclerView, RowAdapter, ListFragment, ListPresenter>
            implements BasePaginatedListFragmentView {

        /**
         * Made with the fragment and returned by initPresenter, so the test can read requested
         * through fragment.pages.
         */
        final ListPresenter pages = new ListPresenter();
        /**
         * Set in inflateRootView, where the RecyclerView is the whole root.
         */
        RecyclerView list;

        @Override
        protected int initLayoutId() {
            return 0;
        }

        @Override
        protected View inflateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
            list = new RecyclerView(inflater.getContext());
            return list;
        }

        @Override
        protected RecyclerView initRecyclerView() {
            return list;
        }

        @Override
        protected RowAdapter initRecyclerAdapter() {
            return new RowAdapter();
        }

        @Override
        protected ListPresenter initPresenter() {
            return pages;
        }

        @Override
        protected ListFragment initBaseView() {
            return this;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Starts the first load once the view, and so list, exist.
            presenter.executePaginatedList();
        }
    }

    /**
     * Every row is 100 px high, so a scroll distance maps to rows: 100 px is one row.
     */
    static class RowAdapter extends BaseRecyclerAdapter<String, BaseRecyclerViewHolder> {

        @Override
        protected BaseRecyclerViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new BaseRecyclerViewHolder(row);
        }

        /**
         * Shows the string at the position as the row's text.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItemList().get(position));
        }
    }
}
