/*
 * Single entry point for server calls. It builds one Retrofit RestApi proxy against SERVER_URL and
 * exposes one method per endpoint. Each method logs, picks the resource path and attaches the
 * current language as the locale query. It returns the Retrofit Observable and leaves subscribing
 * to the caller.
 */
package ru.pelnovia.gbixahue.callorytablesplus.rest;

import java.util.List;
import java.util.Locale;

import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductItemModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductSheetModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.SheetGroupModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.StatusItemInfoModel;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.Log;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

import rx.Observable;

public class HttpService {

    public static final String SERVER_URL = "http://api.example/web/";
    public static final String IMG_GROUP_URL = "http://api.example/web/assets/image/android_app/category_group/";
    public static final String IMG_ITEM_URL = "http://api.example/web/assets/image/android_app/product_item/";

    private RetrofitRestAdapter restAdapter;
    private RestApi restApiClient;

    private static HttpService httpServiceInstance;

    private HttpService() {
        this.restAdapter = new RetrofitRestAdapter();
        // Error handling, the interceptor and timeouts come from RetrofitRestAdapter.
        this.restApiClient = restAdapter.createAdapter(RestApi.class, SERVER_URL);
        Log.d(this, "created.");
    }

    public static HttpService getInstance() {
        // Lazily creates the single instance on first call.
        if (httpServiceInstance == null) {
            httpServiceInstance = new HttpService();
        }
        return httpServiceInstance;
    }

    public Observable<List<SheetGroupModel>> getSheetGroup() {
        Log.d(this, "getSheetGroup()");
        return restApiClient.getSheetGroup("schema/sheet-and-subgroup", fetchCurrentLocale());
    }

    public Observable<List<ProductSheetModel>> getProducts(int catId) {
        Log.d(this, "getProducts()");
        // Uses the same path as getSheetGroup and adds the category id as the id query parameter.
        return restApiClient.getProducts("schema/sheet-and-subgroup", catId, fetchCurrentLocale());
    }

    public Observable<List<SheetGroupModel>> getSheetAndProducts() {
        Log.d(this, "getSheetAndProducts()");
        // Sends the same path and locale as getSheetGroup through a separate interface method.
        return restApiClient.getSheetGroupAndSub("schema/sheet-and-subgroup", fetchCurrentLocale());
    }

    public Observable<List<ProductItemModel>> getProductItems(String name) {
        Log.d(this, "getProductItems(), argument [" + name + "]");
        return restApiClient.getShortProductItems("schema/product-items", name, fetchCurrentLocale());
    }

    public Observable<List<StatusItemInfoModel>> getStatusItemInfo() {
        Log.d(this, "getStatusItemInfo()");
        return restApiClient.getStatusItemInfo("schema/status-item-info", fetchCurrentLocale());
    }

    private String fetchCurrentLocale() {
        // Prefers the user language setting, then the default language setting, then the device
        // language. Each SettingsManager.get rereads storage, and an unregistered key yields null.
        // Example: neither key set and a device locale of en_US gives en.
        SettingsManager settingsManager = SettingsManager.getInstance();
        Object rawLocale = settingsManager.get(ApplicationHelper.getPrefUserLangKey());
        if (rawLocale == null) {
            rawLocale = settingsManager.get(ApplicationHelper.getPrefDefaultLangKey());
        }
        return rawLocale == null ? Locale.getDefault().getLanguage() : StringUtils.toString(rawLocale);
    }
}
