/*
 * Runs the start-up screen. On a first launch it records the device language as both the default
 * and the user language. It then checks connectivity through a Handler on the main looper. With no
 * connection it shows a long toast and closes after 4000 ms. Otherwise, after 1500 ms, it clears
 * the first-launch flag and replaces itself with DrawerActivity.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.util.Locale;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

public class WelcomeActivity extends BaseActivity {

    public static final String FIRST_APP_LAUNCH = "first_app_launch";
    private static final int DELAYED = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class already sees the value during its own
        // onCreate.
        lockRateDialog = true;
        final SettingsManager settingsManager = SettingsManager.getInstance();
        // The flag is set to false only in the delayed success branch below. A launch that ends on
        // the no-internet path therefore rewrites both language keys the next time.
        boolean first = (Boolean) settingsManager.get(FIRST_APP_LAUNCH, true);
        if (first) {
            // Both keys are written before super.onCreate, so they are stored by the time the base
            // class's onCreate runs.
            settingsManager.put(ApplicationHelper.getPrefDefaultLangKey(), Locale.getDefault().getLanguage());
            settingsManager.put(ApplicationHelper.getPrefUserLangKey(), Locale.getDefault().getLanguage());
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome);

        // Bound to the main looper, so both delayed runnables run on the UI thread.
        final Handler handler = new Handler(getMainLooper());
        if (!ApplicationHelper.isInternetConnectionAvailable()) {
            Toast.makeText(this, StringUtils.fetchSourceString(R.string.e_internet_check), Toast.LENGTH_LONG).show();
            //Закрываемся через несколько секунд после вывода тоста
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 4000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Marked false only now, right before leaving for DrawerActivity.
                    settingsManager.put(FIRST_APP_LAUNCH, false);
                    startActivityWithIntent(new Intent(WelcomeActivity.this, DrawerActivity.class));
                }
            }, DELAYED);
        }
    }

    /**
     * Calling finish after startActivity drops this screen from the back stack, so Back from
     * DrawerActivity does not return here.
     */
    private void startActivityWithIntent(Intent intent) {
        startActivity(intent);
        finish();
    }
}
