/*
 * Android service holding a file and a URL field; onBind throws UnsupportedOperationException, so
 * no client can bind to it.
 */
package ru.pelnovia.gbixahue.callorytablesplus.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

public class UploadService extends Service {
    private File uploadedFile;
    private String url;

    public UploadService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
