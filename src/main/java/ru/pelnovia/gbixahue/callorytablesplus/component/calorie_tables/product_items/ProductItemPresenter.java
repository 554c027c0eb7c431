package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_items;

import java.util.ArrayList;
import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.component.BasePresenter;
import ru.pelnovia.gbixahue.callorytablesplus.component.IView;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductItemModel;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.Log;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Helps to work with {@link ProductItemView} view.
 * RxJava technology is used to get data.
 **/
public class ProductItemPresenter extends BasePresenter {

   /**
    * Stays null until setArguments is called. The cache tag then reads "productItemModels_null".
    */
   private String productGroupId;
   private final String CACHE_TAG = "productItemModels_";

   public ProductItemPresenter(IView view) {
      super(view);
   }

   /**
    * Call this method when you need retrieve
    * data from local cache or from Internet.
    */
   @Override
   public void init() {
      // A cached List is served first, so the network is used only when nothing is cached under
      // this tag.
      Object result = getCachedResult();
      if (result != null && result instanceof List) {
         view.updateView((List<ProductItemModel>) result);
      } else {
         // The request runs on a new thread, and results come back on the main thread because the
         // callbacks touch the view.
         subscriptions.add(httpService.getProductItems(productGroupId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .cache()
            .subscribe(new Subscriber<List<ProductItemModel>>() {
            @Override
            public void onCompleted() {
               Log.d(this, "Complete");
            }

            @Override
            public void onError(Throwable e) {
               Log.e(this, e.getMessage(), e);
               // On a failed load, the view shows its error state instead of data.
               view.fakeData();
            }

            @Override
            public void onNext(List<ProductItemModel> list) {
               // A null list is ignored, and the view is not updated.
               if (list != null){
                  // The cache gets its own copy because the view sorts the delivered list in
                  // place. Sorting would otherwise reorder the cached list too.
                  List<ProductItemModel> subCache = new ArrayList<>(list);
                  putToCache(subCache, 0L);
                  view.updateView(list);
               }
            }
         }));
      }
   }

   @Override
   public String getCacheTag() {
      // Each group id or search query is cached under its own key.
      return CACHE_TAG + productGroupId;
   }

   /**
    * Sets the id used to fetch the product items.
    *
    * @param productGroupId Product group id or search query;
    *                       an empty value is stored as "".
    */
   public void setArguments(String productGroupId){
      this.productGroupId = StringUtils.isEmpty(productGroupId) ? "" : productGroupId;
   }
}
