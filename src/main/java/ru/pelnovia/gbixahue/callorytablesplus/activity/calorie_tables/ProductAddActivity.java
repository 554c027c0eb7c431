/*
 * Hosts the add-product form: a photo, name and description inputs, and two child fragments. One
 * fragment handles sheet and product selection; the other holds the protein-fat-carb values. The
 * selection fragment calls back through onProductItemSelected, which stores productID, and
 * onDataReceived, which switches the FAB's click handler and icon. Tapping the photo starts
 * ImageCropActivity for a result, and the returned file path is loaded into the CircleImageView.
 * That path is saved in the instance state and reloaded in onCreate after recreation.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity.calorie_tables;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.activity.BaseActivity;
import ru.pelnovia.gbixahue.callorytablesplus.activity.ImageCropActivity;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_add.PFCGroup;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_add.SheetAndProductLists;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.remote_image_view.CircleImageView;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;

public class ProductAddActivity extends BaseActivity implements SheetAndProductLists.SheetProductListener {

    /**
     * Bundle key under which onSaveInstanceState stores the photo's file path.
     */
    public static final String OBTAINED_IMG_PATH = "obtained_img_path";

    @BindView(R.id.img_product_photo)
    CircleImageView img_product_photo;
    @BindView(R.id.fab_done)
    FloatingActionButton fab_done;
    @BindView(R.id.name_input)
    EditText product_name;
    @BindView(R.id.description_input)
    EditText product_description;

    private SheetAndProductLists spinnersFragment;
    private PFCGroup pfcGroup;
    /**
     * Holds the id last passed to onProductItemSelected. A negative value makes the submit check
     * show e_product_id_not_set.
     */
    private long productID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // The key is present only if a non-null path was saved, so a screen that never had a photo
        // skips loading.
        if (savedInstanceState != null && savedInstanceState.containsKey(OBTAINED_IMG_PATH)) {
            loadImage(savedInstanceState.getString(OBTAINED_IMG_PATH));
        }

        // Both fragments are looked up by container id in the layout. If the found fragment is of
        // another type, its field stays null and no listener is registered.
        final Fragment fragmentSheetProductLists = getSupportFragmentManager().findFragmentById(R.id.f_sheet_product_lists);
        if (fragmentSheetProductLists != null && fragmentSheetProductLists instanceof SheetAndProductLists) {
            spinnersFragment = (SheetAndProductLists) fragmentSheetProductLists;
            spinnersFragment.setRetainInstance(true); //Keep the fragment across rotation
            // Registers this activity to receive onProductItemSelected and onDataReceived.
            spinnersFragment.setSheetProductListener(this);
        }

        final Fragment fragmentPfcGroup = getSupportFragmentManager().findFragmentById(R.id.f_pfc_group);
        if (fragmentPfcGroup != null && fragmentPfcGroup instanceof PFCGroup) {
            pfcGroup = (PFCGroup) fragmentPfcGroup;
        }
    }

    /**
     * Replaces the FAB listener on every call. In submit mode the checks run in order: name, then
     * productID, then PFC. Only the first failing check shows its message, so pfcGroup is reached
     * only when the name is non-empty and productID is at least 0. Otherwise the listener does
     * nothing.
     */
    private void setFabBehavior(boolean submitBehavior) {
        if (submitBehavior) {
            fab_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (product_name.getText().length() < 1) {
                        ApplicationHelper.showToast(R.string.e_fill_product_name);
                    } else if (productID < 0) {
                        ApplicationHelper.showToast(R.string.e_product_id_not_set);
                    } else if (!pfcGroup.checkPfcCorrespond()) {
                        ApplicationHelper.showToast(R.string.e_fill_pfc);
                    }
                }
            });
        } else {
            fab_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    private void setFabDrawable(boolean submitBehavior) {
        final Drawable fabDrawable;
        // The done icon goes with submit mode and the refresh icon with the inert mode, matching
        // setFabBehavior for the same flag.
        if (submitBehavior) {
            fabDrawable = getResources().getDrawable(R.drawable.ic_done_white_24dp);
        } else {
            fabDrawable = getResources().getDrawable(R.drawable.ic_refresh_white_24dp);
        }

        // If no drawable is returned, the FAB keeps whatever icon it already shows.
        if (fabDrawable != null) {
            fab_done.setImageDrawable(fabDrawable);
        }
    }

    @Override
    public void onProductItemSelected(long itemId) {
        productID = itemId;
    }

    /**
     * The FAB has no listener set by this class until this first runs. For example, receive=false
     * gives an inert click and the refresh icon, while true gives the validation click and the
     * done icon.
     */
    @Override
    public void onDataReceived(boolean receive) {
        setFabBehavior(receive);
        setFabDrawable(receive);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null path is written, which keeps onCreate's containsKey check meaningful.
        final String pathToFile = img_product_photo.getPathToFile();
        if (pathToFile != null) {
            outState.putString(OBTAINED_IMG_PATH, pathToFile);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @OnClick(R.id.img_product_photo)
    public void onImgProductClick() {
        // The request code is what onActivityResult matches to recognise the crop result.
        startActivityForResult(new Intent(this, ImageCropActivity.class), ImageCropActivity.REQUEST_CROPPED_IMAGE_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled crop or a result for any other request is ignored, and the current photo
        // stays.
        if (requestCode == ImageCropActivity.REQUEST_CROPPED_IMAGE_ID && resultCode == RESULT_OK) {
            if (data.getExtras() != null && data.hasExtra(ImageCropActivity.CROPPED_IMAGE_FILE_PATH)) {
                loadImage(data.getStringExtra(ImageCropActivity.CROPPED_IMAGE_FILE_PATH));
            }
        }
    }

    /**
     * The path must be set before load is called, because load is the step that displays the
     * image.
     */
    private void loadImage(String filPath) {
        img_product_photo.setFilePath(filPath);
        img_product_photo.load();
    }
}
