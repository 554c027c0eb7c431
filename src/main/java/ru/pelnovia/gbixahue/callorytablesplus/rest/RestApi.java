/*
 * Retrofit interface behind HttpService. Every method is a GET on /{entity}, where the caller
 * supplies entity and extra query parameters including locale. The response body is converted into
 * an Observable list of models.
 */
package ru.pelnovia.gbixahue.callorytablesplus.rest;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductItemModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductSheetModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.SheetGroupModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.StatusItemInfoModel;

import rx.Observable;

public interface RestApi {

    /**
     * encode = false keeps the slash in values such as schema/sheet-and-subgroup, so it becomes a
     * nested path rather than an escaped character.
     */
    @GET("/{entity}")
    Observable<List<SheetGroupModel>> getSheetGroup(
            @Path(value = "entity", encode = false) String entity,
            @Query("locale") String locale);

    @GET("/{entity}")
    Observable<List<SheetGroupModel>> getSheetGroupAndSub(
            @Path(value = "entity", encode = false) String entity,
            @Query("locale") String locale);

    @GET("/{entity}")
    Observable<List<ProductSheetModel>> getProducts(
            @Path(value = "entity", encode = false) String entity,
            @Query("id") int categoryId,
            @Query("locale") String locale);

    /**
     * Example: getShortProductItems("schema/product-items", "milk", "en") requests
     * /schema/product-items with query parameters param=milk and locale=en.
     */
    @GET("/{entity}")
    Observable<List<ProductItemModel>> getShortProductItems(
            @Path(value = "entity", encode = false) String entity,
            @Query("param") String q,
            @Query("locale") String locale);

    @GET("/{entity}")
    Observable<List<StatusItemInfoModel>> getStatusItemInfo(
            @Path(value = "entity", encode = false) String entity,
            @Query("locale") String locale);
}
