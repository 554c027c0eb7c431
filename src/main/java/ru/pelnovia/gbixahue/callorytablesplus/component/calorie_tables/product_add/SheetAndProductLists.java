/*
 * A fragment with two linked spinners, one for sheet groups and one for the products in the chosen
 * group, plus a progress bar. On creation both adapters get a default item at index 0, the
 * spinners are disabled, and a SheetGroupPresenter is created and its init call started while the
 * progress bar shows. updateView puts a loaded group list into the sheet spinner and enables both
 * spinners, while fakeData leaves them disabled and shows a toast. Choosing a sheet group refills
 * the product spinner from that group's child list, and choosing a product passes its id to the
 * optional SheetProductListener.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_add;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.component.BaseViewFragment;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductSheetModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.SheetGroupModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.SheetGroupPresenter;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

public class SheetAndProductLists extends BaseViewFragment {
    @BindView(R.id.sp_sheet)
    Spinner spSheet;
    @BindView(R.id.sp_product) Spinner spProduct;
    @BindView(R.id.sheet_progressBar) ProgressBar progressBar;

    /**
     * Optional. Every call is null-checked, so events that happen before setSheetProductListener
     * are dropped.
     */
    private SheetProductListener sheetProductListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.fragment_sheet_and_product_lists, null);
        unbinder = ButterKnife.bind(this, mainView);

        setupSheetSpinner();
        setupProductSpinner();

        // The spinners stay disabled until updateView enables them, so nothing can be chosen while
        // only the default items are present.
        enableSpinners(false);

        presenter = new SheetGroupPresenter(this);
        updatePresenter();

        return mainView;
    }

    public void setSheetProductListener(SheetProductListener sheetProductListener) {
        this.sheetProductListener = sheetProductListener;
    }

    /**
     * Shows the progress bar and then calls init. It can be called again to reload, but it does
     * not disable the spinners again.
     */
    public void updatePresenter() {
        enableProgress(true);
        presenter.init();
    }

    private void setupSheetSpinner() {
        // The sheet spinner always starts with this blank group at index 0.
        SheetGroupModel model = SheetGroupModel.getBlankModel(StringUtils.fetchSourceString(R.string.default_group));
        SpinnerWithDefaultItemAdapter<SheetGroupModel> sheetAdapter = new SheetAdapter();
        sheetAdapter.addDefault(model);

        spSheet.setAdapter(sheetAdapter);
        spSheet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(parent.getAdapter() instanceof SpinnerWithDefaultItemAdapter) {
                    SpinnerWithDefaultItemAdapter adapter = (SpinnerWithDefaultItemAdapter) parent.getAdapter();
                    // This cast works because SheetAdapter.getItem returns the model itself.
                    SheetGroupModel sheetGroupModel = (SheetGroupModel) adapter.getItem(position);
                    List productsData = sheetGroupModel.getChildItemList();

                    // If the chosen group has no child list, the product spinner keeps its current
                    // items.
                    if(productsData != null && spProduct.getAdapter() != null) {
                        SpinnerWithDefaultItemAdapter productAdapter = (SpinnerWithDefaultItemAdapter) spProduct.getAdapter();
                        // setData keeps the product default item at index 0 and adds the group's
                        // children after it. Selecting 0 then points the product spinner back at
                        // that default.
                        productAdapter.setData(productsData);
                        spProduct.setSelection(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupProductSpinner() {
        ProductSheetModel model = ProductSheetModel.getBlankModel(StringUtils.fetchSourceString(R.string.default_subgroup));
        SpinnerWithDefaultItemAdapter<ProductSheetModel> productAdapter = new ProductAdapter();
        productAdapter.addDefault(model);

        spProduct.setAdapter(productAdapter);
        spProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from ProductAdapter.getItemId, so it is the chosen model's
                // product_sheet_id.
                if(sheetProductListener != null) sheetProductListener.onProductItemSelected(id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private SpinnerWithDefaultItemAdapter initProductAdapter() {
        SpinnerWithDefaultItemAdapter<ProductSheetModel> adapter = new ProductAdapter();
        ProductSheetModel model = new ProductSheetModel();
        model.product_sheet_id = -1;
        model.product_sheet_name = StringUtils.fetchSourceString(R.string.default_subgroup);
        adapter.addDefault(model);

        return adapter;
    }

    @Override
    public void updateView(List data) {
        // The spinners are enabled, the progress bar is hidden and the listener gets true, all
        // before the sheet adapter is filled.
        enableSpinners(true);
        enableProgress(false);
        if(sheetProductListener != null) sheetProductListener.onDataReceived(true);

        SpinnerWithDefaultItemAdapter adapter = (SpinnerWithDefaultItemAdapter) spSheet.getAdapter();
        // The sheet default item stays at index 0, and the loaded groups follow it.
        adapter.setData(data);
    }

    @Override
    public void fakeData() {
        // When there is no data, the spinners stay disabled and the listener gets false.
        enableSpinners(false);
        enableProgress(false);
        if(sheetProductListener != null) sheetProductListener.onDataReceived(false);

        Toast.makeText(getActivity(), StringUtils.fetchSourceString(R.string.e_internet_unknown), Toast.LENGTH_SHORT).show();
    }

    private void enableSpinners(boolean enable) {
        // The null checks let this run even when the views are not bound.
        if(spSheet != null) spSheet.setEnabled(enable);
        if(spProduct != null) spProduct.setEnabled(enable);
    }

    private void enableProgress(boolean enabled) {
        if(enabled) progressBar.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.GONE);
    }

    /**
     * onDataReceived gets true from updateView and false from fakeData. onProductItemSelected gets
     * the product_sheet_id of the product spinner's selected item.
     */
    public interface SheetProductListener {
        public void onDataReceived(boolean received);
        public void onProductItemSelected(long id);
    }

    /**
     * A spinner adapter whose optional default item always sits at index 0. data is created only
     * by addDefault or replaced by setData. Subclasses read data directly, so one of those two
     * methods has to run before the spinner asks for a count.
     */
    private abstract class SpinnerWithDefaultItemAdapter<T> extends BaseAdapter {
        protected List<T> data;
        protected boolean hasDefault = false;

        /**
         * Calling this twice replaces index 0 instead of adding a second default. For example,
         * with [A, x, y], addDefault(B) gives [B, x, y].
         */
        public void addDefault(T defaultItem) {
            if(data == null) {
                data = new ArrayList<>();
            }

            hasDefault = true;
            if(data.size() > 0) {
                // replace current default item
                data.set(0, defaultItem);
            }
            else {
                // add default item
                data.add(defaultItem);
            }
        }

        /**
         * With a default, the list becomes the default plus newData. For example, a default and 3
         * groups give a count of 4. Without a default, the caller's list is stored by reference,
         * so later changes to it show in the spinner.
         */
        public void setData(List<T> newData) {
            if(hasDefault) {
                T defaultItem = data.get(0);
                data.clear();
                data.add(defaultItem);
                data.addAll(newData);
            }
            else {
                data = newData;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Products use product_sheet_id as the item id and product_sheet_name as the row text.
     */
    private class ProductAdapter extends SpinnerWithDefaultItemAdapter<ProductSheetModel> {

        private ProductAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            ProductSheetModel model = data.get(position);
            return model.product_sheet_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and a new one is inflated from ai_sheetgroup only
            // when there is none.
            if(convertView == null) {
                LayoutInflater mInflater = (LayoutInflater)
                        getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.ai_sheetgroup, null);
            }

            TextView tvList = (TextView) convertView.findViewById(R.id.tvSheetGroup);
            ProductSheetModel itemModel = data.get(position);
            tvList.setText(itemModel.product_sheet_name);
            // The color is set on every call, so recycled rows always get black text.
            tvList.setTextColor(Color.BLACK);

            return convertView;
        }
    }

    /**
     * Sheet groups use sheet_group_id as the item id, and getItem returns the model that the sheet
     * spinner's listener reads child items from.
     */
    private class SheetAdapter extends SpinnerWithDefaultItemAdapter<SheetGroupModel> {

        private SheetAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            SheetGroupModel model = data.get(position);
            return model.sheet_group_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                LayoutInflater mInflater = (LayoutInflater)
                        getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.ai_sheetgroup, null);
            }

            TextView tvList = (TextView) convertView.findViewById(R.id.tvSheetGroup);
            SheetGroupModel itemModel = data.get(position);
            tvList.setText(itemModel.sheet_group_name);
            tvList.setTextColor(Color.BLACK);

            return convertView;
        }
    }
}
