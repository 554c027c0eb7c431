/*
 * Shows a fragment with a list of product items that the user can sort by name or by nutrient
 * through a row of tabs, and reload by swiping down. onCreateView binds the views, wires the
 * recycler, the swipe listener and the sort tabs, then builds the presenter from the fragment
 * arguments and asks it for data. The presenter answers through updateView with a list, or through
 * fakeData when loading fails. The adapter keeps the list it receives, so each sort reorders that
 * same list in place.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_items;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.component.BaseViewFragment;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.DialogProductStatusInfo;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductItemModel;
import ru.pelnovia.gbixahue.callorytablesplus.custom_views.remote_image_view.CircleImageView;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.Log;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

/**
 * Here creates and displays a list of products,
 * which is currently selected in the list view.
 * The data for this list is taken by the presenter
 * from the Internet or local cache.
 **/
public class ProductItemView extends BaseViewFragment {
   private final String IMG_TYPE = ".png";
   public static final String TAG = "ProductItemView";
   /**
    * Bundle keys read by initPresenter; when both are present, the search query wins.
    */
   public static final String PRODUCT_SHEET_ID = "product_sheet_id";
   public static final String SEARCH_QUERY = "search";

   private RecyclerAdapter recyclerAdapter;
   /**
    * Created in onCreateView before the tabs and the presenter are set up, since both tab
    * selection and updateView sort through it.
    */
   private ModelComparator itemComparator;

   @BindView(R.id.recycler_productItems) RecyclerView recyclerView;
   @BindView(R.id.circle_progress)       ProgressBar progressBar;
   @BindView(R.id.tv_Error)              TextView tvError;
   @BindView(R.id.swipe_refresh_layout)  SwipeRefreshLayout swipeLayout;
   @BindView(R.id.tabs_sort)             TabLayout tabsSort;

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      mainView = (ViewGroup) inflater.inflate(R.layout.fragment_product_items, container, false);
      unbinder = ButterKnife.bind(ProductItemView.this, mainView);
      initAdsBanner((RelativeLayout)mainView.findViewById(R.id.relativeLayout), recyclerView);
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      itemComparator = new ModelComparator();
      // UI settings for the swipe refresh
      swipeLayout.setColorSchemeResources(R.color.my_primary, R.color.my_accent);
      swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            // A pull to refresh repeats the whole presenter load, which returns the cached list if
            // one exists instead of fetching again.
            presenter.init();
         }
      });
      recyclerAdapter = new RecyclerAdapter();
      recyclerView.setAdapter(recyclerAdapter);
      // The adapter and tabs must exist before initPresenter, because a cache hit makes the
      // presenter call updateView straight away, and updateView reads the selected tab and fills
      // the adapter.
      initSortTabs();
      initPresenter(getArguments());
      return mainView;
   }

   private void initSortTabs(){
      // Tab positions 0 to 4 must stay in the same order as the comparators in ModelComparator,
      // since a tab's position is used directly as the comparator index. Adding the first tab to
      // an empty TabLayout selects it, so name order is the default.
      tabsSort.addTab(tabsSort.newTab().setText(StringUtils.fetchSourceString(R.string.product_name)));
      tabsSort.addTab(tabsSort.newTab().setText(StringUtils.fetchSourceString(R.string.p_name)));
      tabsSort.addTab(tabsSort.newTab().setText(StringUtils.fetchSourceString(R.string.f_name)));
      tabsSort.addTab(tabsSort.newTab().setText(StringUtils.fetchSourceString(R.string.c_name)));
      tabsSort.addTab(tabsSort.newTab().setText(StringUtils.fetchSourceString(R.string.kc_name)));
      tabsSort.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            // Sorts the list the adapter already holds in place, then redraws; reselecting the
            // current tab does nothing.
            List<ProductItemModel> sortData = recyclerAdapter.getDataSource();
            sortProductItems(sortData, tab.getPosition());
            recyclerAdapter.notifyDataSetChanged();
         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab) {}

         @Override
         public void onTabReselected(TabLayout.Tab tab) {}
      });
   }

   public void initPresenter(Bundle bundle) {
      // A presenter kept from an earlier call is reused, so its arguments stay as they were unless
      // the bundle supplies new ones.
      if (presenter == null) {
         presenter = new ProductItemPresenter(this);
      }
      String args = null;
      if (bundle != null){
         // The search query is checked first, so a bundle holding both keys loads search results.
         // With a null bundle or neither key, the presenter's arguments are not touched.
         if(bundle.containsKey(SEARCH_QUERY)){
            args = bundle.getString(SEARCH_QUERY);
         } else if(bundle.containsKey(PRODUCT_SHEET_ID)){
            args = bundle.getString(PRODUCT_SHEET_ID);
         }
         if (args != null){
            ((ProductItemPresenter)presenter).setArguments(args);
         }
      }
      presenter.init();
   }

   @Override
   public void updateView(List list) {
      // If no tab is selected, the position is -1, which getComparator rejects, so the list is
      // shown in the order it arrived.
      sortProductItems(list, tabsSort.getSelectedTabPosition());
      recyclerAdapter.setData(list);
      swipeLayout.setRefreshing(false);
      // An empty list shows the error text instead of an empty recycler; in both cases the refresh
      // spinner and the progress bar are turned off.
      if(list.size() > 0){
         updateState(true);
      } else {
         updateState(false);
      }
   }

   private void sortProductItems(List list, int sortDirection){
      // Null, empty and out-of-range cases are skipped. Collections.sort reorders the caller's own
      // list, not a copy.
      if(list != null && list.size() != 0 && itemComparator.getComparator(sortDirection) != null){
         Collections.sort(list, itemComparator.getComparator(sortDirection));
      }
   }

   @Override
   public void fakeData() {
      // Called by the presenter when loading fails: shows a short toast, stops the refresh spinner
      // and switches to the error text, while the adapter keeps its old rows.
      Toast.makeText(getActivity(), StringUtils.fetchSourceString(R.string.e_internet_unknown), Toast.LENGTH_SHORT).show();
      swipeLayout.setRefreshing(false);
      updateState(false);
   }

   /**
    * Swaps which of the recycler and the error text is visible. The progress bar is hidden in both
    * states, so after any result or error it stays hidden.
    */
   private void updateState(boolean isOk){
      if(isOk) {
         recyclerView.setVisibility(View.VISIBLE);
         tvError.setVisibility(View.INVISIBLE);
      } else {
         recyclerView.setVisibility(View.INVISIBLE);
         tvError.setVisibility(View.VISIBLE);
      }
      progressBar.setVisibility(View.INVISIBLE);
   }

   private class RecyclerAdapter extends RecyclerView.Adapter<SheetProductItemVH>{
      private List<ProductItemModel> list = new ArrayList<>();
      /**
       * A null list is ignored and the previous rows stay. Otherwise the list is kept by
       * reference, so later in-place sorts change what the adapter shows once it is notified.
       */
      public void setData(List<ProductItemModel> list){
         if(list != null) {
            this.list = list;
            notifyDataSetChanged();
         }
      }

      public List<ProductItemModel> getDataSource(){
         return list;
      }

      @Override
      public SheetProductItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(getActivity()).inflate(R.layout.ai_card_product_item, parent, false);
         SheetProductItemVH vh = new SheetProductItemVH(view);
         // The holder is also stored as the row view's tag so it can be read back from the view
         // itself.
         view.setTag(vh);
         CardView cardView = (CardView) view.findViewById(R.id.card_view);
         cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
         });
         return vh;
      }

      @Override
      public void onBindViewHolder(SheetProductItemVH holder, int position) {
         ProductItemModel item = list.get(position);
         holder.id = item.id;
         // mutate() keeps the tint on this row; the rows otherwise share one drawable state.
         Drawable shapeDrawable = holder.imgStatus.getBackground().mutate();
         if (shapeDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) shapeDrawable).getPaint().setColor(Color.parseColor("#"+item.color_status));
         } else if (shapeDrawable instanceof GradientDrawable) {
            ((GradientDrawable) shapeDrawable).setColor(Color.parseColor("#"+item.color_status));
         } else if (shapeDrawable instanceof ColorDrawable) {
            ((ColorDrawable) shapeDrawable).setColor(Color.parseColor("#"+item.color_status));
         }
         holder.tittle.setText(item.name);
         holder.tv_kcal.setText(StringUtils.toString(item.kcal));
         holder.tv_prot.setText(StringUtils.toString(item.protein));
         holder.tv_fat.setText(StringUtils.toString(item.fat));
         holder.tv_carbo.setText(StringUtils.toString(item.carbo));
      }

      @Override
      public int getItemCount() {
         return list.size();
      }
   }

   public class SheetProductItemVH extends RecyclerView.ViewHolder {
      long id;
      CircleImageView imgItem, imgStatus;
      TextView tittle, tv_kcal, tv_prot, tv_fat, tv_carbo;

      public SheetProductItemVH(View itemView) {
         super(itemView);
         imgItem = (CircleImageView) itemView.findViewById(R.id.img_item);
         imgStatus = (CircleImageView) itemView.findViewById(R.id.img_status);
         // Each row's status circle opens the product status info dialog; the listener does not
         // depend on the row's item.
         imgStatus.setOnClickListener(getOnImageStatusClickListener());
         tittle = (TextView) itemView.findViewById(R.id.tv_sheetGroup_name);
         tv_kcal = (TextView) itemView.findViewById(R.id.tv_kcal);
         tv_prot = (TextView) itemView.findViewById(R.id.tv_prot);
         tv_fat = (TextView) itemView.findViewById(R.id.tv_fat);
         tv_carbo = (TextView) itemView.findViewById(R.id.tv_carbo);
      }

      private View.OnClickListener getOnImageStatusClickListener(){
         return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Log.d(ProductItemView.this,"Show dialog");
               DialogProductStatusInfo infoView = new DialogProductStatusInfo();
               infoView.show();
            }
         };
      }

      @Override
      public String toString() {
         // Builds a debug string from the row's text views, skipping any that are null, and ends
         // with the id, for example "Title - Milk. tv_kcal - 60. id - 5".
         StringBuilder sb = new StringBuilder();
         if (tittle != null) {
            sb.append("Title - ").append(tittle.getText()).append(". ");
         }
         if (tv_kcal != null) {
            sb.append("tv_kcal - ").append(tv_kcal.getText()).append(". ");
         }
         if (tv_prot != null) {
            sb.append("tv_prot - ").append(tv_prot.getText()).append(". ");
         }
         if (tv_fat != null) {
            sb.append("tv_fat - ").append(tv_fat.getText()).append(". ");
         }
         if (tv_carbo != null) {
            sb.append("tv_carbo - ").append(tv_carbo.getText()).append(". ");
         }
         sb.append("id - ").append(id);

         return sb.toString();
      }
   }
}
