/*
 * Robolectric tests of the image crop screen, which on start asks a camera app for a photo, crops
 * the returned file and returns the saved PNG's path. Before each test a fake camera activity is
 * registered so the capture intent resolves. cameraWritesPhoto plays the camera by writing a JPEG
 * to the intent's output URI. The tests deliver the result through the shadow or by calling
 * onActivityResult directly, then lay out the window so the crop view has a size and a cropped
 * image.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.FileHelper;

/**
 * J11: camera capture into a temp file, crop, and the saved PNG's path as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCropTest extends AppTestBase {

    @Before
    public void installCamera() {
        // Without a camera activity the capture intent has no handler; this ResolveInfo makes
        // ACTION_IMAGE_CAPTURE resolve.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Writes a JPEG where the capture intent asks the camera app to, and returns that file.
     */
    private static File cameraWritesPhoto(Intent capture) throws IOException {
        // The activity passes a file URI in EXTRA_OUTPUT, and its path is where the camera would
        // write.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 400x300 bitmap saved at JPEG quality 90 gives the crop screen an image it
            // can decode.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void capturedPhotoIsCroppedAndSavedAsPng() throws Exception {
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(ImageCropActivity.REQUEST_TAKE_PHOTO_ID, capture.requestCode);
        File photo = cameraWritesPhoto(capture.intent);
        // The temporary photo sits in the files directory and is named photo*.jpg.
        assertEquals(FileHelper.getExternalStorageDirectory(FileHelper.Types.FILES), photo.getParentFile());
        assertTrue(photo.getName().startsWith("photo") && photo.getName().endsWith(".jpg"));

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        CropImageView crop = activity.findViewById(R.id.img_toCrop);
        // The crop view has an image to crop only after it has been measured and laid out.
        layout(activity.getWindow().getDecorView());
        assertNotNull(crop.getCroppedImage());

        activity.findViewById(R.id.fab_done).performClick();
        // waitFor idles the main looper until the activity finishes, so work posted back to that
        // looper gets to run.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra(ImageCropActivity.CROPPED_IMAGE_FILE_PATH);
        assertEquals(FileHelper.getExternalStorageAppDirectory(), new File(saved).getParentFile());
        byte[] head = Arrays.copyOf(Files.readAllBytes(new File(saved).toPath()), 4);
        // The first four bytes must be the PNG signature, which shows the crop was written as a
        // PNG.
        assertEquals("\u0089PNG", new String(head, StandardCharsets.ISO_8859_1));
        // The temporary camera JPEG must be gone once the crop is saved.
        assertTrue(!photo.exists());
    }

    @Test
    public void recreationKeepsTheCaptureAndItsPhotoFile() throws Exception {
        ActivityController<ImageCropActivity> controller = Robolectric.buildActivity(ImageCropActivity.class).setup();
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        cameraWritesPhoto(capture);

        // recreate saves state and builds a new activity. The new instance must keep the pending
        // photo file and must not ask the camera again.
        controller.recreate();
        ImageCropActivity activity = controller.get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Calling onActivityResult directly hands the camera's answer to the recreated instance,
        // which must find the photo through its saved state.
        activity.onActivityResult(ImageCropActivity.REQUEST_TAKE_PHOTO_ID, Activity.RESULT_OK, null);
        layout(activity.getWindow().getDecorView());
        assertNotNull(((CropImageView) activity.findViewById(R.id.img_toCrop)).getCroppedImage());
    }

    @Test
    public void cancelledCaptureClosesTheScreen() {
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // A cancelled capture closes the screen without cropping anything.
        assertTrue(activity.isFinishing());
    }
}
