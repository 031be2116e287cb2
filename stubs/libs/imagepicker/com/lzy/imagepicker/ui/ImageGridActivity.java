// Stand-in for the lzy ImagePicker library (com.lzy.imagepicker), not served by the Maven registry.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the device's gallery pick images (or its camera take one, with EXTRAS_TAKE_PICKERS), copies
 * them to files, crops a single pick when the picker says so, and answers RESULT_CODE_ITEMS with
 * the files as ImageItems in EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_TAKE = 2;

    private File photo;

    /**
     * Hands the choice to the device's gallery or camera app instead of the library's own grid of
     * device images with its camera cell, so isShowCamera is never read; with no app for the
     * intent it cancels at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        Intent intent;
        int request;
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            photo = newFile("IMG_");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (RuntimeException e) {
                // No file provider for this path: the camera's thumbnail is saved instead.
            }
            request = REQUEST_TAKE;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker.isMultiMode() && picker.getSelectLimit() > 1);
            request = REQUEST_PICK;
        }
        try {
            startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImagePicker picker = ImagePicker.getInstance();
        ArrayList<ImageItem> items = new ArrayList<>();
        Bitmap thumbnail = data != null && requestCode == REQUEST_TAKE ? (Bitmap) data.getParcelableExtra("data") : null;
        if (resultCode == RESULT_OK && thumbnail != null && photo.length() == 0) {
            try (OutputStream out = new FileOutputStream(photo)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                photo.delete();
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE && photo.length() > 0) {
            items.add(item(photo));
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PICK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                File file = items.size() < picker.getSelectLimit() ? copy(uri) : null;
                if (file != null) {
                    items.add(item(file));
                }
            }
        }
        if (items.size() == 1 && picker.isCrop() && !picker.isMultiMode()) {
            items.set(0, item(crop(new File(items.get(0).path), picker)));
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private File newFile(String prefix) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        return new File(dir, prefix + System.nanoTime() + ".jpg");
    }

    private File copy(Uri uri) {
        File file = newFile("PICK_");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }

    /** Cuts the centre to the focus aspect and scales it to outPutX x outPutY. */
    private File crop(File source, ImagePicker picker) {
        // The cut is made without the user here, while ImagePicker opens its crop screen so the
        // user can place the focus box; style and isSaveRectangle are not read, so CIRCLE has no
        // effect.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return source;
        }
        float aspect = (float) picker.getFocusWidth() / picker.getFocusHeight();
        int w = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * aspect));
        int h = Math.min(bitmap.getHeight(), Math.round(w / aspect));
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, picker.getOutPutX(), picker.getOutPutY(), true);
        File file = newFile("CROP_");
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return source;
        }
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.size = file.length();
        item.mimeType = "image/jpeg";
        return item;
    }
}
