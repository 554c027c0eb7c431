/*
 * Loads the sheet groups, either from the presenter's cache or from the HTTP service, and hands
 * them to the view. init checks getCachedResult first and subscribes to getSheetAndProducts only
 * when that gives no List. The request runs on a new thread and its results are delivered on the
 * Android main thread. Each delivered list has its invalid sub-groups stripped by
 * removeBrokenModels, then a copy is cached and the list is shown. An error makes the view show
 * its error state instead.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group;

import java.util.ArrayList;
import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.component.BasePresenter;
import ru.pelnovia.gbixahue.callorytablesplus.component.IView;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductSheetModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.SheetGroupModel;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.Log;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SheetGroupPresenter extends BasePresenter {
    /**
     * Returned by getCacheTag, so the base presenter's cache reads and writes use this key.
     */
    private final String CACHE_TAG = "sheetGroupModels";

    public SheetGroupPresenter(IView view) {
        super(view);
    }

    @Override
    public void init() {
        //Проверить данные в кэше
        Object result = getCachedResult();
        // A cached value that is not a List is ignored and leads to a fresh request, the same as
        // an empty cache.
        if (result != null && result instanceof List) {
            view.updateView((List) result);
        } else {
            //запускает эмиттинг в новом потоке и отправка результатов в android main thread
            subscriptions.add(httpService.getSheetAndProducts()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new Subscriber<List<SheetGroupModel>>() {
                        @Override
                        public void onCompleted() {
                            Log.d(this, "Complete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(this, e.getMessage(), e);
                            // Every error ends here, so the view shows its error state rather than
                            // an empty list.
                            view.fakeData();
                        }

                        @Override
                        public void onNext(List<SheetGroupModel> productSheetModels) {
                            //сохранить в кэш
                            if (productSheetModels != null) {
                                // Filtering happens in place before caching, so both the cache and
                                // the view get the cleaned sub-group arrays.
                                removeBrokenModels(productSheetModels);
                                List<SheetGroupModel> copyList = new ArrayList<SheetGroupModel>(productSheetModels);
                                // The cache gets its own ArrayList, so adding or removing entries
                                // in the displayed list does not change it, but both lists hold
                                // the same model objects.
                                putToCache(copyList, 0L);
                                view.updateView(productSheetModels);
                            }
                        }
                    }));
        }
    }

    private void removeBrokenModels(List<SheetGroupModel> productSheetModels) {

        for (SheetGroupModel sheetGroupModel : productSheetModels) {
            // Groups whose count is zero are left as they are. Groups are never removed, only
            // their sub-group arrays shrink.
            if (sheetGroupModel.getSub_groupsCount() != 0) {
                ProductSheetModel[] unFilteredSubGroups = sheetGroupModel.sub_groups;
                List<ProductSheetModel> filteredSubGroups = new ArrayList<ProductSheetModel>();

                for (ProductSheetModel subGroup : unFilteredSubGroups) {
                    if (subGroup.modelIsValid()) {
                        filteredSubGroups.add(subGroup);
                    }
                }
                // Rebuilds the array with only the valid entries, in their original order. For
                // example, five sub-groups with two invalid ones become an array of three.
                sheetGroupModel.sub_groups = new ProductSheetModel[filteredSubGroups.size()];
                for (int i = 0; i < sheetGroupModel.sub_groups.length; i++) {
                    sheetGroupModel.sub_groups[i] = filteredSubGroups.get(i);
                }
            }
        }
    }

    @Override
    public String getCacheTag() {
        return CACHE_TAG;
    }
}
