/*
 * Main drawer screen that switches between the calorie tables, placeholder sections and outside
 * actions. onCreate feeds a null item into the navigation handling, which restores the saved
 * section or falls back to the calorie tables, and the same handler then serves later drawer taps.
 * Each handled tap clears the fragment back stack, swaps the content frame's layout when a section
 * changes, saves content selections through the base class and rebuilds the toolbar's drawer
 * toggle. The options menu adds a search view whose submitted query shows results in a
 * ProductItemView fragment placed on the back stack, so back returns to the section.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_items.ProductItemView;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.SheetGroupsView;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.Log;

public class DrawerActivity extends BaseDrawerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the navigation handler with no item, which restores the saved section or picks the
        // first one; this also installs the handler on the navigation view.
        super.onCreate(savedInstanceState);
        // set the first selected view in navigation drawer
        onNavigationItemSelected(null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The options menu inflated by the superclass call above must contain action_search with a
        // SearchView as its action view.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; results
                // change only on submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                ProductItemView fragment = (ProductItemView) fragmentManager.findFragmentByTag("ProductItemView");
                Bundle bundle = new Bundle();
                // The query goes in with a leading question mark, so submitting apple passes
                // "?apple" under the key search.
                bundle.putString("search", "?" + query);

                // The first search creates the fragment and pushes it on the back stack under its
                // tag; while it is found by that tag, later searches reuse it through
                // initPresenter instead of stacking another.
                if (fragment == null) {
                    fragment = new ProductItemView();
                    fragment.setArguments(bundle);
                    setFragment(fragment, "ProductItemView", true);
                } else {
                    fragment.initPresenter(bundle);
                }

                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The home button, the toolbar's navigation icon, opens the drawer from the start edge.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.menu_logout:
                // TODO logout
                finish();
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Looks the drawer up directly rather than using the drawerLayout field, which is set only
        // once a selection has been handled. An open drawer is closed first; only a closed drawer
        // lets the base double-press exit logic run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected NavigationView.OnNavigationItemSelectedListener getDelegateNavigationItemSelectListener() {
        // A new listener is built on every call; the base class calls this for each selection that
        // reaches the activity.
        return new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Registers this listener on the navigation view, so after the first run drawer
                // taps come straight here.
                navigationView.setNavigationItemSelectedListener(this);
                // Pops every back stack entry at once, for example leaving search results, before
                // switching sections.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                int restoredItemId = getSelectedDrawerItemId();
                int selectedItemId;
                if (item == null) {
                    Menu menu = navigationView.getMenu();
                    // A missing or unknown saved id falls back to the calorie tables; findItem
                    // also returns null for -1, so both checks lead to the same fallback.
                    if (menu.findItem(restoredItemId) == null || restoredItemId == -1) {
                        // get to first position
                        selectedItemId = R.id.nav_calorie_tables;
                    } else {
                        selectedItemId = restoredItemId;
                    }
                } else {
                    selectedItemId = item.getItemId();
                    // Tapping the section already shown returns at once, without reloading it or
                    // closing the drawer here. Only content sections are saved, so tapping
                    // settings twice opens it twice.
                    if (selectedItemId == restoredItemId) return true;
                }

                // Marks the item as checked even for action entries such as settings, which are
                // not saved as the selection.
                navigationView.setCheckedItem(selectedItemId);
                switch (selectedItemId) {
                    case R.id.nav_calorie_tables:
                        saveSelectedDrawerItemId(selectedItemId);
                        drawerContentFrame.removeAllViews();
                        drawerContentFrame.addView(LayoutInflater.from(DrawerActivity.this).inflate(R.layout.ctables_body, null));
                        // The button lives in the layout just inflated, so it can only be found
                        // after the addView above.
                        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
                        fab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ApplicationHelper.showToast(R.string.i_in_developing);
                            }
                        });

                        // Not added to the back stack, so back from the tables goes to the
                        // double-press exit check.
                        setFragment(new SheetGroupsView(), "SheetGroupsView", false);
                        break;

                    case R.id.nav_connect_with_developer:
                        // Sends email without saving the selection, so the previously saved
                        // section is restored on the next launch.
                        ApplicationHelper.sendEmail(DrawerActivity.this, "support@example.com", "", null);
                        break;
                    // Sits in the middle of the switch, which does not change matching; it adds
                    // the tables layout without clearing the frame or saving the id.
                    default:
                        drawerContentFrame.addView(LayoutInflater.from(DrawerActivity.this).inflate(R.layout.ctables_body, null));
                        setFragment(new SheetGroupsView(), "SheetGroupsView", false);
                        break;

                    case R.id.nav_graphics:
                        // Placeholder sections are saved like real ones, so the app reopens on
                        // them.
                        saveSelectedDrawerItemId(selectedItemId);
                        drawerContentFrame.removeAllViews();
                        drawerContentFrame.addView(LayoutInflater.from(DrawerActivity.this).inflate(R.layout.in_progress, null));
                        break;

                    case R.id.nav_recipes:
                        saveSelectedDrawerItemId(selectedItemId);
                        drawerContentFrame.removeAllViews();
                        drawerContentFrame.addView(LayoutInflater.from(DrawerActivity.this).inflate(
                                R.layout.in_progress, null));
                        break;

                    case R.id.nav_notebook:
                        saveSelectedDrawerItemId(selectedItemId);
                        drawerContentFrame.removeAllViews();
                        drawerContentFrame.addView(LayoutInflater.from(DrawerActivity.this).inflate(
                                R.layout.in_progress, null));
                        break;

                    case R.id.nav_settings:
                        startActivity(new Intent(DrawerActivity.this, SettingsActivity.class));
                        break;

                    case R.id.nav_evaluate:
                        try {
                            // Opens this app's store page by package name; with no store app the
                            // exception is only logged.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // No store app on the device.
                            Log.w(DrawerActivity.this, e.getMessage());
                        }
                        break;

                    case R.id.nav_other_apps:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Developer")));
                        } catch (ActivityNotFoundException e) {
                            // No store app on the device.
                            Log.w(DrawerActivity.this, e.getMessage());
                        }
                        break;
                }

                //setup items properties
                setupDrawerLayout_Toolbar();
                // setupDrawerLayout_Toolbar must run first because it assigns the drawerLayout and
                // toolbar_main used here; both accessibility descriptions reuse R.string.accept.
                ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(DrawerActivity.this, drawerLayout, toolbar_main, R.string.accept, R.string.accept);
                // setDrawerListener replaces any earlier toggle, so rebuilding on every tap does
                // not stack listeners.
                drawerLayout.setDrawerListener(drawerToggle);
                drawerToggle.syncState();

                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        };
    }

    /**
     * The target container frame_sheetGroup lives in ctables_body, so this works only while that
     * layout is in the content frame. commit() is scheduled rather than run at once, and it throws
     * IllegalStateException after the activity's state has been saved.
     */
    public void setFragment(Fragment newFragment, String tag, boolean addToStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_sheetGroup, newFragment, tag);
        if (addToStack) transaction.addToBackStack(tag);
        transaction.commit();
    }

}
