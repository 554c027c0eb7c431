/*
 * Checks the rules behind the calorie table lists without any screen. RecordingView records what a
 * presenter hands it, and load starts a presenter and waits until it has either data or a fakeData
 * call, which these tests read as failure. Cache behaviour is tested by turning the server off
 * with serverDown and calling init without waiting, so any answer can only have come from the
 * cache. ModelComparator is checked by sorting one list repeatedly, and RetrofitErrorHandler by
 * feeding it each kind of RetrofitError.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.component.IView;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductItemModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.ProductSheetModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables._models.SheetGroupModel;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_items.ModelComparator;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.product_items.ProductItemPresenter;
import ru.pelnovia.gbixahue.callorytablesplus.component.calorie_tables.sheet_group.SheetGroupPresenter;
import ru.pelnovia.gbixahue.callorytablesplus.rest.RetrofitErrorHandler;

/**
 * The rules the list jobs rest on: presenter filtering and caching, comparator order and REST
 * error mapping.
 */
@RunWith(RobolectricTestRunner.class)
public class CalorieTablesRulesTest extends AppTestBase {

    /**
     * Holds the last list from updateView, or null before one arrives; failed turns true once
     * fakeData is called.
     */
    private static class RecordingView implements IView {
        List data;
        boolean failed;

        @Override
        public void fakeData() {
            failed = true;
        }

        @Override
        public void updateView(List data) {
            this.data = data;
        }
    }

    private static RecordingView load(ru.pelnovia.gbixahue.callorytablesplus.component.IPresenter presenter,
                                      RecordingView view) throws Exception {
        presenter.init();
        // waitFor also returns at once when init answered synchronously.
        waitFor(() -> view.data != null || view.failed);
        return view;
    }

    @Test
    public void sheetGroupsDropEmptyNamedSubGroupsAndComeFromCacheAfterwards() throws Exception {
        RecordingView view = new RecordingView();
        load(new SheetGroupPresenter(view), view);
        SheetGroupModel fruit = (SheetGroupModel) view.data.get(0);
        List<String> names = new ArrayList<>();
        // The first group's sub_groups keep only the named entries, in order: Apples then Citrus.
        for (ProductSheetModel subGroup : fruit.sub_groups) {
            names.add(subGroup.product_sheet_name);
        }
        assertEquals(asList("Apples", "Citrus"), names);

        serverDown();
        RecordingView cached = new RecordingView();
        // There is no waitFor: with the server down, the three groups must already be there after
        // init, so they came from the cache filled by the first load.
        new SheetGroupPresenter(cached).init();
        assertEquals(3, cached.data.size());
    }

    @Test
    public void failedLoadCachesNothingAndProductsAreCachedPerArgument() throws Exception {
        serverDown();
        RecordingView failed = new RecordingView();
        // A failed load must leave the cache empty, so the retry once the stub server is back gets
        // the full three groups from the network.
        load(new SheetGroupPresenter(failed), failed);
        assertTrue(failed.failed);
        useStubServer();
        RecordingView retried = new RecordingView();
        load(new SheetGroupPresenter(retried), retried);
        assertEquals(3, retried.data.size());

        RecordingView apples = new RecordingView();
        ProductItemPresenter presenter = new ProductItemPresenter(apples);
        presenter.setArguments("11");
        load(presenter, apples);
        // Reversing the list handed to the view must not change what the cache returns for "11"
        // later.
        Collections.reverse(apples.data);

        serverDown();
        RecordingView citrus = new RecordingView();
        ProductItemPresenter other = new ProductItemPresenter(citrus);
        other.setArguments("12");
        // With the server down, argument "12" fails, because the cache is kept per argument and
        // holds only "11".
        load(other, citrus);
        assertTrue(citrus.failed);

        RecordingView applesAgain = new RecordingView();
        ProductItemPresenter again = new ProductItemPresenter(applesAgain);
        again.setArguments("11");
        // Answered from the cache at once, with Green apple still first.
        again.init();
        assertEquals("cache keeps the server's order", "Green apple", ((ProductItemModel) applesAgain.data.get(0)).name);
    }

    /**
     * Builds a product with the name and the four values that the sort test varies.
     */
    private static ProductItemModel product(String name, double protein, double fat, double carbo, double kcal) {
        ProductItemModel model = new ProductItemModel();
        model.name = name;
        model.protein = protein;
        model.fat = fat;
        model.carbo = carbo;
        model.kcal = kcal;
        return model;
    }

    @Test
    public void comparatorsFollowTheTabOrder() {
        ModelComparator comparator = new ModelComparator();
        List<ProductItemModel> list = new ArrayList<>(asList(
                product("banana", 3, 1, 2, 5), product("Apple", 1, 2, 3, 4), product("apple", 2, 3, 1, 6)));
        // The list is sorted in place, each comparator starting from the previous order. Row 0 is
        // by name, and rows 1 to 4 match ascending protein (Apple 1, apple 2, banana 3), fat
        // (banana 1, Apple 2, apple 3), carbo (apple 1, banana 2, Apple 3) and kcal (Apple 4,
        // banana 5, apple 6).
        String[][] expected = {
                {"Apple", "apple", "banana"},
                {"Apple", "apple", "banana"},
                {"banana", "Apple", "apple"},
                {"apple", "banana", "Apple"},
                {"Apple", "banana", "apple"}};
        for (int id = 0; id < expected.length; id++) {
            Collections.sort(list, comparator.getComparator(id));
            List<String> names = new ArrayList<>();
            for (ProductItemModel model : list) {
                names.add(model.name);
            }
            assertEquals("comparator " + id, asList(expected[id]), names);
        }
        // Ids outside 0 to 4 give no comparator.
        assertNull(comparator.getComparator(-1));
        assertNull(comparator.getComparator(5));
    }

    @Test
    public void retrofitErrorsBecomeRestExceptionsWithTheirMessages() {
        Context context = RuntimeEnvironment.getApplication();
        RetrofitErrorHandler handler = new RetrofitErrorHandler();
        String url = "http://api.example/web/schema/status-item-info";

        // A network failure maps to e_internet_check.
        assertEquals(context.getString(R.string.e_internet_check),
                handler.handleError(RetrofitError.networkError(url, new java.io.IOException("refused"))).getMessage());
        Response ok = new Response(url, 200, "OK", new ArrayList<>(), null);
        // A body that fails conversion on a 200 answer maps to e_internet_body.
        assertEquals(context.getString(R.string.e_internet_body), handler.handleError(RetrofitError.conversionError(
                url, ok, new GsonConverter(new com.google.gson.Gson()), List.class, new ConversionException("bad"))).getMessage());
        Response serverError = new Response(url, 503, "Service Unavailable", new ArrayList<>(), null);
        // For a 503 the message is the HTTP reason phrase as sent.
        assertEquals("Service Unavailable",
                handler.handleError(RetrofitError.httpError(url, serverError, null, List.class)).getMessage());
        Response unauthorized = new Response(url, 401, "Unauthorized", new ArrayList<>(), null);
        // For a 401 the reason phrase is not used as the message.
        assertNotEquals("Unauthorized",
                handler.handleError(RetrofitError.httpError(url, unauthorized, null, List.class)).getMessage());
    }
}
