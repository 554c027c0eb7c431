/*
 * Drives the calorie-table screens end to end through DrawerActivity against the stub server,
 * using the polling, layout and text helpers inherited from AppTestBase. Each test first builds
 * the activity with openDrawer. It then waits for a list to load with loadedList, or swaps in the
 * products fragment with showProducts. The later tests switch the server off part-way, or leave a
 * screen before its answer arrives, and then require crashesOfLateAnswers to stay empty. The
 * controller is kept in a field so that tests can pause, stop and destroy the activity after the
 * setup call.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.activity.DrawerActivity;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_items.ProductItemView;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.SheetGroupsView;
import ru.pelnovia.gbixahue.callorytablesplus.managers.CacheManager;

/**
 * J3 to J6 against the stub server: groups, products, search and the status dialog, from the
 * drawer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalorieTablesTest extends AppTestBase {

    /**
     * Kept so that tests can move the activity through pause, stop and destroy after it has been
     * set up.
     */
    private ActivityController<DrawerActivity> controller;
    private DrawerActivity activity;

    /**
     * Builds a fresh DrawerActivity and runs it through Robolectric's setup, so its views exist
     * before anything is looked up.
     */
    private void openDrawer() {
        controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Polls until the list has an adapter holding exactly count items, then lays the list out.
     * Without the layout step the RecyclerView has no child views, so getChildAt and textsOf would
     * see nothing.
     */
    private RecyclerView loadedList(int id, int count) throws Exception {
        final RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(list);
        return list;
    }

    /**
     * Opens the products fragment for one sheet id. The pending transaction is run at once so that
     * the fragment's views can be found right after this returns.
     */
    private void showProducts(String sheetId) {
        Bundle args = new Bundle();
        args.putString(ProductItemView.PRODUCT_SHEET_ID, sheetId);
        ProductItemView fragment = new ProductItemView();
        fragment.setArguments(args);
        activity.setFragment(fragment, ProductItemView.TAG, true);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Collects the fill colour of every img_status view under root, in view order, as ARGB ints.
     * This assumes each background is a GradientDrawable, so any other background type makes the
     * cast throw.
     */
    private static List<Integer> statusColors(View root) {
        List<Integer> colors = new ArrayList<>();
        for (View dot : AppTestBase.<View>findAll(root, R.id.img_status)) {
            colors.add(((GradientDrawable) dot.getBackground()).getColor().getDefaultColor());
        }
        return colors;
    }

    /**
     * Fires the refresh by reading SwipeRefreshLayout's private mListener field and calling
     * onRefresh directly, because the swipe gesture itself is not simulated. This depends on the
     * support library still naming that field mListener.
     */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, as the gesture would do, so a test can check that the reload
        // switches it off again.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void groupsExpandCollapseAndOpenSubGroupProducts() throws Exception {
        openDrawer();
        // Each of the three groups reports two sub-groups, so expanding one grows the list from 3
        // to 5 rows.
        RecyclerView groups = loadedList(R.id.recycler_productSheetGroups, 3);
        assertEquals(asList("Fruit", "Vegetables", "Dairy"), textsOf(groups, R.id.tv_sheetGroup_name));
        assertEquals(asList("Sub-groups: 2", "Sub-groups: 2", "Sub-groups: 2"), textsOf(groups, R.id.tv_sheetGroup_count));

        // Clicking Fruit inserts its two sub-groups, Apples and Citrus, directly after it.
        groups.getChildAt(0).performClick();
        layout(groups);
        assertEquals(5, groups.getAdapter().getItemCount());
        assertEquals(asList("Fruit", "Apples", "Citrus", "Vegetables", "Dairy"), textsOf(groups, R.id.tv_sheetGroup_name));
        // The collapse is checked by item count only, so no layout is needed before the assertion.
        groups.getChildAt(0).performClick();
        assertEquals(3, groups.getAdapter().getItemCount());

        groups.getChildAt(0).performClick();
        layout(groups);
        // After expanding Fruit again, child 1 is Apples, whose sheet id is expected to be "11".
        groups.getChildAt(1).performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.executePendingTransactions();
        assertEquals("11", fragments.findFragmentByTag(ProductItemView.TAG).getArguments().getString(ProductItemView.PRODUCT_SHEET_ID));
        loadedList(R.id.recycler_productItems, 3);

        // Back must pop the products fragment and leave the groups fragment visible again.
        activity.onBackPressed();
        fragments.executePendingTransactions();
        assertTrue(fragments.findFragmentByTag(SheetGroupsView.TAG).isVisible());
    }

    @Test
    public void pullToRefreshReloadsTheGroups() throws Exception {
        openDrawer();
        RecyclerView groups = loadedList(R.id.recycler_productSheetGroups, 3);
        RecyclerView.Adapter first = groups.getAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        pullToRefresh(swipe);
        // A new adapter instance, rather than the old one updated in place, shows that the groups
        // were really reloaded. The checks run right after onRefresh, without any polling.
        assertNotSame(first, groups.getAdapter());
        assertEquals(3, groups.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void serverDownShowsToastAndErrorText() throws Exception {
        // The server is switched off before the activity starts, so the very first groups load
        // fails.
        serverDown();
        openDrawer();
        String error = activity.getString(R.string.e_internet_unknown);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_Error).getVisibility());
        // The list is expected to be INVISIBLE, not GONE, while the error text is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.recycler_productSheetGroups).getVisibility());
    }

    @Test
    public void productsShowNutrientsAndStatusAndSortByTabs() throws Exception {
        openDrawer();
        showProducts("11");
        RecyclerView products = loadedList(R.id.recycler_productItems, 3);
        assertEquals(asList("Baked apple", "Green apple", "Red apple"), textsOf(products, R.id.tv_sheetGroup_name));
        assertEquals(asList("89.0", "44.0", "46.0"), textsOf(products, R.id.tv_kcal));
        assertEquals(asList("0.3", "0.2", "0.4"), textsOf(products, R.id.tv_prot));
        assertEquals(asList("0.3", "0.2", "0.1"), textsOf(products, R.id.tv_fat));
        assertEquals(asList("10.0", "11.0", "9.0"), textsOf(products, R.id.tv_carbo));
        // One status colour is expected per product, in the same row order as the names above.
        assertEquals(asList(0xFFFFC107, 0xFF4CAF50, 0xFF9E9E9E), statusColors(products));

        TabLayout tabs = activity.findViewById(R.id.tabs_sort);
        String[][] orders = {
                {"Green apple", "Baked apple", "Red apple"},
                {"Red apple", "Green apple", "Baked apple"},
                {"Red apple", "Baked apple", "Green apple"},
                {"Green apple", "Red apple", "Baked apple"},
                {"Baked apple", "Green apple", "Red apple"}};
        // The loop selects tabs 1, 2, 3, 4 and then 0, using tab % 5, and reads orders[tab - 1].
        // For example, tab = 5 selects tab 0 and expects orders[4]. Tab 0 comes last because
        // selecting the tab that is already selected only counts as a reselection in TabLayout.
        // Its expected order, Baked, Green, Red, matches the order the list shows at first.
        for (int tab = 1; tab <= 5; tab++) {
            tabs.getTabAt(tab % 5).select();
            layout(products);
            assertEquals("tab " + tab % 5, asList(orders[tab - 1]), textsOf(products, R.id.tv_sheetGroup_name));
        }
    }

    @Test
    public void subGroupWithoutProductsShowsErrorText() throws Exception {
        openDrawer();
        // The groups are allowed to finish loading before the products fragment replaces them.
        loadedList(R.id.recycler_productSheetGroups, 3);
        // Sheet "22" has no products, so the error text must appear and the list must stay
        // INVISIBLE.
        showProducts("22");
        View error = activity.findViewById(R.id.tv_Error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.recycler_productItems).getVisibility());
    }

    @Test
    public void searchShowsMatchingProductsAndReusesTheResults() throws Exception {
        openDrawer();
        // The test builds its own MenuBuilder and calls onCreateOptionsMenu itself to reach the
        // SearchView behind action_search.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        FragmentManager fragments = activity.getSupportFragmentManager();

        // The second argument of setQuery submits the query. The upper-case "APPLE" must still
        // match the lower-case names, so the search ignores case.
        search.setQuery("APPLE", true);
        fragments.executePendingTransactions();
        ProductItemView results = (ProductItemView) fragments.findFragmentByTag(ProductItemView.TAG);
        RecyclerView products = loadedList(R.id.recycler_productItems, 3);
        assertEquals(asList("Baked apple", "Green apple", "Red apple"), textsOf(products, R.id.tv_sheetGroup_name));

        search.setQuery("lemon", true);
        fragments.executePendingTransactions();
        // A second search must reuse the same results fragment rather than adding a new one. That
        // is why the earlier products reference still shows the new single row.
        assertSame(results, fragments.findFragmentByTag(ProductItemView.TAG));
        loadedList(R.id.recycler_productItems, 1);
        assertEquals(asList("Lemon"), textsOf(products, R.id.tv_sheetGroup_name));
    }

    @Test
    public void statusDotShowsStatusesThenFromCacheAndPauseCancels() throws Exception {
        openDrawer();
        showProducts("12");
        RecyclerView products = loadedList(R.id.recycler_productItems, 2);
        View dot = AppTestBase.<View>findAll(products, R.id.img_status).get(0);

        // The first click must show a ProgressDialog first. An AlertDialog listing the four
        // statuses replaces it once the answer arrives.
        dot.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertEquals(asList("Checked product", "Awaiting moderation", "Approved by moderator", "rejected"),
                textsOf(content, R.id.tv_product_status_item_description));
        assertEquals(asList(0xFF9E9E9E, 0xFFFFC107, 0xFF4CAF50, 0xFFF44336), statusColors(content));
        dialog.cancel();

        // With the server off, the second click must still open the AlertDialog at once, with all
        // four statuses and no progress step. This shows that the statuses are now served from the
        // cache.
        serverDown();
        dot.performClick();
        Dialog cached = ShadowDialog.getLatestDialog();
        assertTrue(cached instanceof AlertDialog && cached.isShowing());
        assertEquals(4, textsOf(cached.getWindow().getDecorView(), R.id.tv_product_status_item_description).size());

        // Pausing the activity must dismiss the open status dialog.
        controller.pause();
        assertFalse(cached.isShowing());
    }

    @Test
    public void statusRequestFailureClosesTheProgressOrIsDroppedAfterLeaving() throws Exception {
        openDrawer();
        showProducts("12");
        View dot = AppTestBase.<View>findAll(loadedList(R.id.recycler_productItems, 2), R.id.img_status).get(0);
        // With the server off, the failed request must show the internet error toast and close its
        // progress dialog.
        serverDown();
        dot.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        String error = activity.getString(R.string.e_internet_unknown);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());

        useStubServer();
        // The request is restarted against the working server, and the activity is destroyed
        // before the answer can arrive. No crash may be recorded, and no new dialog may be shown
        // afterwards.
        dot.performClick();
        Dialog late = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        assertEquals(asList(), crashesOfLateAnswers());
        assertSame(late, ShadowDialog.getLatestDialog());
    }

    @Test
    public void answersArrivingAfterTheListIsLeftAreDropped() throws Exception {
        openDrawer();
        loadedList(R.id.recycler_productSheetGroups, 3);
        // The cache is emptied so the reload cannot be answered from memory and has to go to the
        // server, which is down.
        CacheManager.getInstance().clear();
        serverDown();
        // the groups reload, and the products replace them before the answer
        pullToRefresh(activity.findViewById(R.id.swipe_refresh_layout));
        showProducts("11");
        assertEquals(asList(), crashesOfLateAnswers());
        waitFor(() -> activity.findViewById(R.id.tv_Error).getVisibility() == View.VISIBLE);

        // the products reload, and back leaves them before the answer
        pullToRefresh(activity.findViewById(R.id.swipe_refresh_layout));
        // The back stack is popped immediately, so the products fragment is gone before its reload
        // fails.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(asList(), crashesOfLateAnswers());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(SheetGroupsView.TAG).isVisible());
    }
}
