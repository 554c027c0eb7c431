/*
 * Shows a dialog that explains each product status color. show() either takes the status list from
 * CacheManager, or fetches it on a background thread behind a progress dialog and caches a copy.
 * setupView() then builds one tinted row per status into an AlertDialog. show() registers the
 * instance as a lifecycle listener of the current BaseActivity, and cancelling the dialog
 * unregisters it. Pause and stop cancel the dialog, and destroy also drops a pending request.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.activity.BaseActivity;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.StatusItemInfoModel;
import ru.pelnovia.gbixahue.callorytablesplus.managers.CacheManager;
import ru.pelnovia.gbixahue.callorytablesplus.rest.HttpService;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.Log;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DialogProductStatusInfo implements BaseActivity.StateListener {

    private Context context;

    /**
     * Key for the status list, passed to CacheManager together with this object on each get and
     * put.
     */
    private final String CACHE_TAG = "statusItemModels";
    private HttpService httpService;
    private CacheManager cacheManager;
    /**
     * Created only when the list must be fetched; it stays null on a cache hit, which setupView
     * checks before dismissing.
     */
    private ProgressDialog progressDialog;
    private Dialog dialog;
    /**
     * Set only when a fetch starts; destroy uses it to cancel a request still on its way.
     */
    private Subscription subscription;

    public DialogProductStatusInfo() {
        // This must be a BaseActivity, because show casts it to register for lifecycle events.
        this.context = ApplicationHelper.getActivityContext();
        this.httpService = HttpService.getInstance();
        this.cacheManager = CacheManager.getInstance();
    }

    public void show() {
        ((BaseActivity) context).addLifecycleStateListener(this);

        // A null or non-List cached value leads to a fresh fetch instead.
        Object cacheResult = cacheManager.get(this, CACHE_TAG);
        if (cacheResult != null && cacheResult instanceof List) {
            setupView((List<StatusItemInfoModel>) cacheResult);
        } else {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(StringUtils.fetchSourceString(R.string.i_wait));
            progressDialog.show();

            // The request runs on a new thread and its callbacks come back on the main thread,
            // where setupView touches views.
            subscription = httpService
                    .getStatusItemInfo()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<StatusItemInfoModel>>() {
                        @Override
                        public void onCompleted() {
                            Log.d(this, "Complete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the progress dialog closes and a toast is shown; no
                            // status dialog is built.
                            Log.e(this, e.getMessage(), e);
                            progressDialog.dismiss();
                            ApplicationHelper.showToast(R.string.e_internet_unknown);
                        }

                        @Override
                        public void onNext(List<StatusItemInfoModel> statusItemInfoModels) {
                            // Caches a copy of the received list with an uptime of 0L, then builds
                            // the dialog from the received list itself.
                            cacheManager.put(DialogProductStatusInfo.this,
                                             CACHE_TAG,
                                             new ArrayList<>(statusItemInfoModels), 0L);
                            setupView(statusItemInfoModels);
                        }
                    });
        }
    }

    /**
     * Builds a vertical column of status rows and shows it in a dialog with a close button. It is
     * reached directly from show() on a cache hit, or from onNext after a fetch.
     */
    private void setupView(List<StatusItemInfoModel> statusItemInfoModels) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Elements that are not StatusItemInfoModel are skipped, since the cached list arrives
        // through an unchecked cast.
        for (Object o : statusItemInfoModels) {
            if (o instanceof StatusItemInfoModel) {
                StatusItemInfoModel model = (StatusItemInfoModel) o;
                ViewGroup contentItem = createContentItem(inflater, model.color_status, model.status);
                linearLayout.addView(contentItem);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringUtils.fetchSourceString(R.string.title_product_item_status_info));
        builder.setView(linearLayout);
        // Every cancel, whether from the close button, back press, pause or stop, unregisters this
        // listener from the activity.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((BaseActivity) context).removeLifecycleStateListener(DialogProductStatusInfo.this);
            }
        });

        builder.setNegativeButton(context.getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // cancel() rather than dismiss(), so the OnCancelListener above runs and
                // unregisters this object.
                dialog.cancel();
            }
        });

        dialog = builder.create();

        // progressDialog is null when the list came from the cache. Otherwise it closes just
        // before the result dialog appears.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        dialog.show();
    }

    private ViewGroup createContentItem(LayoutInflater inflater, String hexColorStatus, String description) {
        ViewGroup rowView = (ViewGroup) inflater.inflate(R.layout.item_product_status_info, null);

        ImageView imgStatus = (ImageView) rowView.findViewById(R.id.img_status);
        // Tints the img_status background for each known drawable type; other types keep their
        // color. For example, "FF0000" becomes "#FF0000". Color.parseColor throws
        // IllegalArgumentException on malformed hex.
        // mutate() keeps the tint on this row; the rows otherwise share one drawable state.
        Drawable background = imgStatus.getBackground().mutate();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor("#" + hexColorStatus));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor("#" + hexColorStatus));
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(Color.parseColor("#" + hexColorStatus));
        }


        Context context = inflater.getContext();
        // Known status keys map to localized strings, and any other value is shown as it is. A
        // null description throws NullPointerException at the switch.
        switch (description) {
            case "default":
                description = context.getString(R.string.product_item_status_info_default);
                break;
            case "awaiting":
                description = context.getString(R.string.product_item_status_info_awaiting);
                break;
            case "approve":
                description = context.getString(R.string.product_item_status_info_approve);
                break;
        }

        TextView textView = (TextView) rowView.findViewById(R.id.tv_product_status_item_description);
        textView.setText(description);

        return rowView;
    }

    //Life Cycle of BaseActivity
    @Override
    public void restart() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
        // dialog stays null until setupView runs, so pausing during a fetch leaves the progress
        // dialog showing.
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void stop() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void destroy() {
        // Destroy does the same cleanup as stop, and drops a request still on its way with its
        // progress dialog.
        stop();
        // subscription is non-null only after a fetch started, and progressDialog was created just
        // before it, so dismiss has a dialog to close.
        if (subscription != null) {
            subscription.unsubscribe();
            progressDialog.dismiss();
        }
    }
}
