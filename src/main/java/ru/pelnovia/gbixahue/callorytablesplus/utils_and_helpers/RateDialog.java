/*
 * Decides when to ask the user to rate the app and shows the prompt as an AlertDialog with a
 * banner ad. The time of the last prompt is stored under LAST_LAUNCH in SettingsManager as Unix
 * seconds. tryToShow compares that time with SHOW_DELAY_DAY, and each close of the dialog writes
 * the current time back, which restarts the wait. getInstance creates one shared instance and
 * release clears it; its Context builds the views and starts the store activities.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ru.pelnovia.gbixahue.callorytablesplus.BuildConfig;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;

public class RateDialog {

    private Context context;
    /**
     * Keeps the Context and SettingsManager from the first getInstance call after creation or
     * release.
     */
    private static RateDialog rateDialog; //схема одиночки
    public static final String LAST_LAUNCH = "last_launch";
    /**
     * In seconds, like the value stored under LAST_LAUNCH; a RATE_DIALOG_REMIND_DAY of 3 gives
     * 36000 * 3 = 108000 s, or 30 hours.
     */
    private static final long SHOW_DELAY_DAY = 60 * 60 * 10 //10 часов *
            * BuildConfig.RATE_DIALOG_REMIND_DAY; //number of day to next reminding
    private static final String SUPPORT_MAIL = "support@mail.example";
    private AdView adView;
    private SettingsManager settingsManager;

    /**
     * Private (!) constructor to init rate dialog settings
     */
    private RateDialog(Context context, SettingsManager settingsManager) {
        this.context = context;
        this.settingsManager = settingsManager;
    }

    /**
     * Get rate dialog instance (!)
     *
     * @param context - current context
     */
    public static void getInstance(Context context) {
        // Only creates or keeps the shared instance; the result is dropped, so callers that need
        // it use the two-argument overload.
        getInstance(context, SettingsManager.getInstance());
    }

    /**
     * Get rate dialog instance (!)
     *
     * @param context - current context
     */
    public static RateDialog getInstance(Context context, SettingsManager settingsManager) {
        // A later call ignores its arguments and keeps the first Context and SettingsManager, only
        // logging a warning; call release first to rebind.
        if (rateDialog == null) {
            rateDialog = new RateDialog(context, settingsManager);
        } else Log.w(RateDialog.class, "Only one instance can be instantiated");
        return rateDialog;
    }

    /**
     * Методо для сброса текщей инстанции
     */
    public static void release() {
        rateDialog = null;
    }


    /**
     * Показать диалоговое окно, если пришло время
     */

    public void tryToShow() {
        if (timeIsUp()) {
            //показываем диалог
            showRateDialog();
        }

    }

    /**
     * Method checks is it time to remind user about rating application.
     *
     * @return boolean representation of check.
     */
    private boolean timeIsUp() {
        boolean res = false;

        // The default 0 means no time has been stored yet.
        long countLaunch = MathHelper.getLong(settingsManager.get(LAST_LAUNCH, 0));
        long now = System.currentTimeMillis() / 1000;

        // The first check stores now and so returns false. With a stored 1000 and a delay of
        // 36000, the prompt is due once now passes 37000.
        if (countLaunch == 0) {
            countLaunch = now;
            settingsManager.put(LAST_LAUNCH, countLaunch);
        }

        if (now - countLaunch > SHOW_DELAY_DAY) {
            res = true;
        }
        return res;
    }

    /**
     * Background method for reset remind delay
     */
    private void resetDelay() {
        settingsManager.put(LAST_LAUNCH, System.currentTimeMillis() / 1000);
    }

    /**
     * MAIN SHOW !
     * Метод для показа диалогового окна оценки приложения
     */
    public void showRateDialog() {

        // Makes a new AdView on every show. It must run before the layout adds adView and before
        // any listener calls stopAds.
        initAds();

        String appName = context.getResources().getString(R.string.app_name);

        String tvIfYouLike = context.getResources().getString(R.string.rate_tv_IfYouLikeApp_p1) + " "
                + appName + context.getResources().getString(R.string.rate_tv_IfYouLikeApp_p2);
        String tvThankForSupp = context.getResources().getString(R.string.rate_tv_ThankForSupport);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.rate_Title) + " " + appName);
        // AlertDialog closes itself after any of these buttons, so onDismiss also runs and resets
        // the delay, even after Rate.
        builder.setPositiveButton(R.string.rate_btn_Rate, getRateClickListener());
        builder.setNegativeButton(R.string.rate_btn_OtherApps, getOtherAppsClickListener());
        builder.setNeutralButton(R.string.rate_btn_RemindLater, getRemindLaterClickListener());

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(addTView(tvIfYouLike));
        linearLayout.addView(adView);
        linearLayout.addView(addTView(tvThankForSupp));
        builder.setView(linearLayout);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any close, by a button or by back, restarts the wait.
                resetDelay();
                stopAds();//т.к. если нажать назад, то диалоговое окно закроется, но реклама останется => надо слушать, закрытие диалога и глушить адс
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void initAds() {
        adView = new AdView(context);
        adView.setAdUnitId(context.getResources().getString(R.string.admob_banner_main_screen));
        adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private DialogInterface.OnClickListener getRateClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopAds();
                //Play market Activity
                try {
                    // The market: URI with this package name needs an app that handles that
                    // scheme; without one, the catch below runs.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No store app on the device.
                    Log.w(RateDialog.class, e.getMessage());
                }
            }
        };
    }

    private DialogInterface.OnClickListener getOtherAppsClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopAds();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:SampleDeveloper")));
                } catch (ActivityNotFoundException e) {
                    // No store app on the device.
                    Log.w(RateDialog.class, e.getMessage());
                }
            }
        };
    }

    private DialogInterface.OnClickListener getRemindLaterClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopAds();
                //Reset reminding of show rate dialog
                resetDelay();
            }
        };
    }

    /**
     * Builds a centered TextView at 18 sp, the default unit of setTextSize, padded 20 px above and
     * 25 px below; the caller adds it to the layout.
     */
    private TextView addTView(String message) {
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(18);
        textView.setPadding(0, 20, 0, 25);
        return textView;
    }

    /**
     * Needs adView set by initAds; showRateDialog calls initAds before any listener can run.
     */
    private void stopAds() {
        adView.destroy();
    }
}
