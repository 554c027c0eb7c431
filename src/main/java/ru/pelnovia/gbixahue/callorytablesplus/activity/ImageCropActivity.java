/*
 * Takes a photo with the device camera and lets the user crop it, returning the saved crop's file
 * path to the caller. On first creation it asks the camera to write into a temp file, keeps that
 * file's path across recreation through the saved state, and loads the photo into the crop view
 * when the camera returns OK. Done crops and saves off the main thread as a PNG named by
 * timestamp, then finishes with RESULT_OK and the path under CROPPED_IMAGE_FILE_PATH. A cancelled
 * camera finishes the activity, and the temp photo is deleted once a crop is saved or the activity
 * finishes.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.FileHelper;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.Log;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ThreadHelper;

public class ImageCropActivity extends AppCompatActivity {
    /**
     * Extra key under which the saved crop's path is returned.
     */
    public static String CROPPED_IMAGE_FILE_PATH = "cropped_image_file_path";
    public static int REQUEST_CROPPED_IMAGE_ID = 0;
    /**
     * Request code for the camera, matched in onActivityResult.
     */
    public static int REQUEST_TAKE_PHOTO_ID = 1;
    private static final String TEMP_PHOTO_FILE_PATH = "temp_photo_file_path";
    @BindView(R.id.img_toCrop)
    CropImageView cropImageView;
    private File tempPhotoFile;
    /**
     * Blocks repeated Done taps while a save runs; it is cleared only when saving fails, so after
     * a successful save further taps do nothing.
     */
    private boolean saveStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        cropImageView.setGuidelines(2);
        cropImageView.setFixedAspectRatio(true);
        // The camera is launched as soon as the activity is first created. If no camera app
        // resolves, nothing is started and the crop view stays empty. A recreated activity keeps
        // waiting for the photo file it saved.
        if (savedInstanceState == null) {
            takePicture();
        } else if (savedInstanceState.getString(TEMP_PHOTO_FILE_PATH) != null) {
            tempPhotoFile = new File(savedInstanceState.getString(TEMP_PHOTO_FILE_PATH));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempPhotoFile != null) {
            // Keeps the temp photo path so a recreated activity picks it up in onCreate instead of
            // launching the camera again.
            outState.putString(TEMP_PHOTO_FILE_PATH, tempPhotoFile.getPath());
        }
    }

    private void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // On IOException a toast is shown and finish() is called, and photoFile stays null
                // so the camera is not started.
                tempPhotoFile = FileHelper.createTempFile("photo", ".jpg");
                photoFile = tempPhotoFile;
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
                ApplicationHelper.showToast(ex.getMessage());
                finish();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // With EXTRA_OUTPUT the camera writes the full photo to this file instead of
                // returning only a small thumbnail in the result.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO_ID);
            }
        }
    }

    @OnClick(R.id.btn_done)
    public void onBtnDoneClick() {
        if (!saveStarted) {
            saveStarted = true;
            ThreadHelper.runOnPool(new Runnable() {
                @Override
                public void run() {
                    // Both the crop and the file write happen on the pool thread, not the main
                    // thread.
                    Bitmap bitmap = cropImageView.getCroppedImage();
                    String compressedFilePath = saveCroppedBitmap(bitmap);

                    if (compressedFilePath == null) {
                        Log.w(ImageCropActivity.this, "compressed file path is NULL");
                        // Reset so the user can press Done again after a failed save.
                        saveStarted = false;
                    } else {
                        Intent data = new Intent();
                        data.putExtra(CROPPED_IMAGE_FILE_PATH, compressedFilePath);
                        // The result is set and the activity finished straight from the pool
                        // thread.
                        setResult(RESULT_OK, data);
                        ImageCropActivity.this.finish();
                    }
                }
            });

        }
    }

    /**
     * @param big bitmap
     * @return compressed file path or null
     */
    private String saveCroppedBitmap(Bitmap big) {
        String compressedFilePath = null;
        // With a null bitmap nothing is deleted or written and null is returned. Otherwise the
        // temp photo is deleted before writing, so if the write fails the photo file is already
        // gone; the crop view still holds its bitmap, so a retry can still crop.
        if (big != null) {
            //сначала удалить временный файл
            deleteTempFiles();
            //генерировать имя файла
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The name follows yyyyMMdd_HHmmss (eight digits, an underscore and six digits) with
            // no file extension; two saves in the same second get the same path.
            String filePath = FileHelper.getExternalStorageAppDirectory().getPath() + "/" + timeStamp;
            //сохранить компресированный битмап
            if (FileHelper.saveBitmapToFile(filePath, big, Bitmap.CompressFormat.PNG)) {
                compressedFilePath = filePath;
            }
        }
        return compressedFilePath;
    }

    private void deleteTempFiles() {
        if (tempPhotoFile != null) {
            // A temp file that no longer exists keeps its path in the field, since the field is
            // cleared only after a delete.
            if (tempPhotoFile.exists()) {
                tempPhotoFile.delete();
                tempPhotoFile = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled or failed camera result, finishes the activity;
        // onDestroy then removes the temp file, if it exists, because the activity is finishing.
        if (requestCode == REQUEST_TAKE_PHOTO_ID && resultCode == RESULT_OK) {
            if (tempPhotoFile != null) {
                Bitmap cameraBitmap = FileHelper.restoreBitmapFromFile(tempPhotoFile.getPath());
                cropImageView.setImageBitmap(cameraBitmap);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing without done leaves the temp photo behind; a recreation keeps it.
        if (isFinishing()) {
            deleteTempFiles();
        }
    }
}
