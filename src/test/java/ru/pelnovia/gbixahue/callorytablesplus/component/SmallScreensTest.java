/*
 * Covers three small components. Each intro fragment, hosted in turn in a plain AppCompatActivity,
 * must show its own text. The product detail screen must start and register itself as
 * ApplicationHelper's activity context, and the upload service must be declared, start and refuse
 * binding.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.activity.calorie_tables.ProductDetailActivity;
import ru.pelnovia.gbixahue.callorytablesplus.component._intro.Intro1;
import ru.pelnovia.gbixahue.callorytablesplus.component._intro.Intro2;
import ru.pelnovia.gbixahue.callorytablesplus.component._intro.Intro3;
import ru.pelnovia.gbixahue.callorytablesplus.services.UploadService;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;

/**
 * J12 intro pages, J13 product detail screen, J14 upload service.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest extends AppTestBase {

    @Test
    public void introPagesShowTheirOwnLayouts() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment[] pages = {new Intro1(), new Intro2(), new Intro3()};
        int[] texts = {R.string.intro_1, R.string.intro_2, R.string.intro_3};
        for (int i = 0; i < pages.length; i++) {
            // commitNow attaches the fragment synchronously, so its view exists for the check, and
            // each replace removes the page before it; each page's root view is a TextView holding
            // its text.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, pages[i]).commitNow();
            assertEquals(host.getString(texts[i]), ((TextView) pages[i].getView()).getText().toString());
        }
    }

    @Test
    public void productDetailOpensAsABaseActivity() {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
        assertFalse(detail.isFinishing());
        // Setting up the screen must make it the activity context that ApplicationHelper returns.
        assertSame(detail, ApplicationHelper.getActivityContext());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void uploadServiceStartsButRefusesBinding() throws Exception {
        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest, which fails the test instead of producing the expected exception.
        RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadService.class), 0);
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        // Binding must throw UnsupportedOperationException, the exception the test expects, while
        // creating and starting with start id 1 must not.
        service.get().onBind(new Intent());
    }
}
