/*
 * A fragment that shows sheet groups in an expandable list and switches between the list, an error
 * text and a progress spinner. onCreateView inflates the layout, binds the widgets, sets up the
 * list and pull-to-refresh, then creates a SheetGroupPresenter and calls init. The presenter
 * answers through updateView with data, or through fakeData on failure. Both answers end in
 * updateState, which hides the spinner and shows either the list or the error text.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.component.BaseViewFragment;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.expandable_recycler.SheetGroupExpRecyclerAdapter;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

public class SheetGroupsView extends BaseViewFragment {
    public static final String TAG = "SheetGroupsView";

    // xml
    @BindView(R.id.recycler_productSheetGroups)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.circle_progress)
    ProgressBar progressBar;
    @BindView(R.id.tv_Error)
    TextView tvError;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_product_sheetgroup, container, false);
        // Binding must come before the calls below, because they use the bound recyclerView and
        // swipeLayout fields.
        unbinder = ButterKnife.bind(this, mainView);
        initAdsBanner((RelativeLayout) mainView.findViewById(R.id.relativeLayout), recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeLayout.setColorSchemeResources(R.color.my_primary, R.color.my_accent);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs init, which redisplays the cached list without a new request
                // whenever getCachedResult returns a List.
                presenter.init();
            }
        });
        // The refresh listener is registered before the presenter exists. This works because the
        // listener fires only on a later user gesture.
        presenter = new SheetGroupPresenter(this);
        presenter.init();
        return mainView;
    }

    @Override
    public void updateView(List data) {
        // A result can arrive after unbinding, when the bound fields are null. In that case the
        // data is dropped.
        if (recyclerView != null) {
            // Each call builds a fresh adapter, so a refresh replaces the whole list contents.
            SheetGroupExpRecyclerAdapter recyclerAdapter = new SheetGroupExpRecyclerAdapter(data, getActivity());
            recyclerView.setAdapter(recyclerAdapter);
            recyclerView.setVerticalScrollBarEnabled(true);
            swipeLayout.setRefreshing(false);
            // An empty list counts as no data and shows the error text.
            if (data.size() > 0) {
                updateState(true);
            } else {
                updateState(false);
            }
        }
    }

    /**
     * Called by the presenter when the request fails. It shows a toast and the error state, and
     * leaves any earlier adapter in place but hidden.
     */
    @Override
    public void fakeData() {
        Toast.makeText(getActivity(), StringUtils.fetchSourceString(R.string.e_internet_unknown), Toast.LENGTH_SHORT).show();
        swipeLayout.setRefreshing(false);
        updateState(false);
    }

    private void updateState(boolean dataFetched) {
        if (dataFetched) {
            recyclerView.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            tvError.setVisibility(View.VISIBLE);
        }
        // The spinner is hidden in both branches, so it shows only until the presenter's first
        // answer.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
