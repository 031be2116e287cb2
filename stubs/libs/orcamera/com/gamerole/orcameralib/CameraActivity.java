// Stand-in for the gamerole orcameralib ID-card camera (com.gamerole.orcameralib), not served by the Maven registry.
package com.gamerole.orcameralib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Has the device camera write a photo to the "outputFilePath" extra (or saves the camera's
 * thumbnail there) and answers RESULT_OK once that file holds it; otherwise RESULT_CANCELED. The "contentType" extra (card side) needs no work.
 */
public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    private static final int REQUEST_CAPTURE = 1;

    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (path == null) {
            finishWith(RESULT_CANCELED);
            return;
        }
        output = new File(path);
        if (savedInstanceState == null) {
            output.getParentFile().mkdirs();
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", output);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (RuntimeException e) {
                // No file provider for this path: the camera's thumbnail is saved instead.
            }
            try {
                startActivityForResult(capture, REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                finishWith(RESULT_CANCELED);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap thumbnail = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (resultCode == RESULT_OK && output.length() == 0 && thumbnail != null) {
            try (FileOutputStream out = new FileOutputStream(output)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                output.delete();
            }
        }
        boolean taken = resultCode == RESULT_OK && output.length() > 0;
        finishWith(taken ? RESULT_OK : RESULT_CANCELED);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
