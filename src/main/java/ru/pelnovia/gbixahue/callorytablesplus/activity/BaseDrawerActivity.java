/*
 * Base for activities built around a navigation drawer. onCreate installs the drawer layout, wraps
 * the navigation header's views in a holder for subclasses to fill, and reads the last saved
 * drawer item id from SettingsManager. Item selections go to the listener the subclass returns.
 * The drawer layout and toolbar are looked up only when a subclass calls
 * setupDrawerLayout_Toolbar. A back press with an empty fragment back stack leaves the activity
 * only if it repeats within two seconds.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.remote_image_view.CircleImageView;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

public abstract class BaseDrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Settings key under which the selected drawer item id is stored, so the choice survives a
     * restart.
     */
    public static final String DRAWER_POSITION = "drawer_position";
    protected DrawerLayout drawerLayout;
    protected Toolbar toolbar_main;
    protected Toolbar toolbar_inner;
    protected NavigationView navigationView;
    protected FrameLayout drawerContentFrame;
    protected FragmentManager fragmentManager;
    protected NavigationUserInfoHolder userInfoHolder;
    /**
     * In-memory copy of the stored selection; -1 stands for none.
     */
    private int selectedDrawerItemId;
    /**
     * Set by the first back press on an empty back stack and cleared by a delayed runnable 2000 ms
     * later.
     */
    private boolean doubleBackToExitPressedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base onCreate assigns settingsManager, which restoreDrawerItemId
        // uses below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.drawer_navigationView);
        // Takes header 0, so the navigation view's layout must provide a header; the holder looks
        // up its views inside it.
        userInfoHolder = new NavigationUserInfoHolder(navigationView.getHeaderView(0));
        // Subclass hook, run once during onCreate right after the holder is built.
        updateNavigationViewUserInfo(userInfoHolder);
        drawerContentFrame = (FrameLayout) findViewById(R.id.drawer_contentFrame);
        selectedDrawerItemId = restoreDrawerItemId();
        fragmentManager = getSupportFragmentManager();
    }

    protected void updateNavigationViewUserInfo(NavigationUserInfoHolder holder) {
    }

    /**
     * The only place drawerLayout and toolbar_main are assigned, so subclasses must call it before
     * using them; the toolbar becomes the action bar only if the layout has one.
     */
    protected void setupDrawerLayout_Toolbar() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
        if (toolbar_main != null) {
            setSupportActionBar(toolbar_main);
        }
    }

    @Override
    public void onBackPressed() {
        int backStackCount = fragmentManager.getBackStackEntryCount();
        // With fragments on the back stack, back pops the newest one; only an empty stack triggers
        // the double-press check.
        if (backStackCount == 0) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                showToast(StringUtils.fetchSourceString(R.string.i_double_click_to_exit));
                // The handler is created on the calling thread, so the reset runs there after 2000
                // ms. Example: a press at 0 s shows the toast, a second press at 1.5 s exits, but
                // one at 2.5 s only shows the toast again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        NavigationView.OnNavigationItemSelectedListener listener = getDelegateNavigationItemSelectListener();
        // With no delegate the selection is reported as not handled (false).
        return listener != null && listener.onNavigationItemSelected(item);
    }

    protected void saveSelectedDrawerItemId(int itemId) {
        // Writes to settings only when the id changes, so reselecting the current item causes no
        // write.
        if (itemId != this.selectedDrawerItemId) {
            this.selectedDrawerItemId = itemId;
            settingsManager.put(DRAWER_POSITION, itemId);
        }
    }

    protected int getSelectedDrawerItemId() {
        // -1 means nothing is cached; it retries the stored value, which can still be -1 if
        // nothing was ever saved.
        if (selectedDrawerItemId == -1) {
            selectedDrawerItemId = restoreDrawerItemId();
        }
        return selectedDrawerItemId;
    }

    private int restoreDrawerItemId() {
        // -1 is passed as the fallback for when no position was stored.
        return (int) settingsManager.get(DRAWER_POSITION, -1);
    }

    protected void showToast(String message) {
        Toast.makeText(BaseDrawerActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called on every selection routed through onNavigationItemSelected; returning null makes
     * those selections go unhandled.
     */
    protected abstract NavigationView.OnNavigationItemSelectedListener getDelegateNavigationItemSelectListener();

    public static class NavigationUserInfoHolder {
        public CircleImageView imageView;
        public TextView tvUserName;
        public TextView tvUserEmail;
        private View container;

        /**
         * Resolves the header's photo, name and email views once, so subclasses write to fields
         * instead of searching the header again.
         */
        public NavigationUserInfoHolder(View container) {
            this.container = container;
            this.imageView = (CircleImageView) container.findViewById(R.id.img_userPhoto);
            this.tvUserName = (TextView) container.findViewById(R.id.tv_userName);
            this.tvUserEmail = (TextView) container.findViewById(R.id.tv_userEmail);
        }

        public View getContainer() {
            return this.container;
        }
    }

}
