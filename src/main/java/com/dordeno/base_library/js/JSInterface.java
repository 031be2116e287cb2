/*
 * Exposes methods that a WebView page calls through JavascriptInterface; these calls arrive on a
 * background thread, so the share handlers switch to the activity's UI thread before touching the
 * dialog. A share click shows a ShareChoiceDialog. Picking a share type downloads the
 * page-supplied image URL into the cache file ads/share_ad.png through OkHttpUtil, decodes it and
 * hands the bitmap to WXShare. Save clicks download through DonwloadSaveImg instead, and the two
 * flag methods report constant values to the page.
 */
package com.dordeno.base_library.js;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dordeno.base_library.R;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.dialog.ShareChoiceDialog;
import com.dordeno.base_library.net_work.OkHttpUtil;
import com.dordeno.base_library.utils.DonwloadSaveImg;
import com.dordeno.base_library.utils.FileUtil;
import com.dordeno.base_library.utils.ToastUtil;
import com.dordeno.base_library.utils.WXShare;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;

public class JSInterface {
    /**
     * Host activity, used for UI-thread dispatch, dialog creation, cache paths, and as the Context
     * for downloads and sharing.
     */
    Activity activity;
    /**
     * Created on the first click and reused by both share entry points, so one dialog serves every
     * share request.
     */
    private ShareChoiceDialog choiceDialog;

    public JSInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void jumpUrl(String url) {
    }


    @JavascriptInterface
    public void shareclick(final String url) {
        Log.d("TAG", "onItemClick   url = " + url);
        // Bridge calls arrive off the main thread, so all dialog work is posted to the UI thread.
        activity.runOnUiThread(() -> {
        if (choiceDialog == null) {
            choiceDialog = new ShareChoiceDialog(activity, R.style.ActionSheetDialogStyle, false);
        }
        choiceDialog.setCancelable(true);
        choiceDialog.setImageUrl("");
        choiceDialog.setCanceledOnTouchOutside(true);
        // The listener is replaced on every click, so the chosen type applies to the URL from the
        // latest click, not to the URL of the click that created the dialog.
        choiceDialog.setOnDialogClickListener(type -> {
            //设置存储路径
            String imgurl=url;
            // Every share writes to the same cache file and overwrites the previous image, e.g.
            // <cache>/ads/share_ad.png.
            String saveFile = makeFile(makeDir("ads"), "share_ad.png").getAbsolutePath();
            downloadImage(imgurl, saveFile, type);
        });
        // Skips show when the dialog is still on screen from an earlier click.
        if (!choiceDialog.isShowing()) {
            choiceDialog.show();
        }
        });
    }

    /**
     * OkHttpUtil posts these callbacks to the main looper, so the toasts and the share call run on
     * the UI thread.
     */
    private void downloadImage(String imgurl, String saveFile, int type) {
        // A null or empty URL makes this a no-op.
        if(imgurl != null && !imgurl.isEmpty()) {
            OkHttpUtil.downloadRequest(activity, imgurl, saveFile, new OkHttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    // The result string is ignored; the file at saveFile is decoded directly, and
                    // a file that does not decode into a bitmap shows the failure toast.
                    if (new File(saveFile).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(saveFile);
                        if (bitmap!=null){
                            WXShare.wxSharePicture(activity, type, bitmap, "share");
                        }else{
                            ToastUtil.showShort("分享失败");
                        }
                    }
                }

                @Override
                public void requestError() {
                    ToastUtil.showShort("分享失败");
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    ToastUtil.showShort("分享失败");
                }
            });

        }
    }


    /**
     * Resolves a subdirectory of FileUtil's disk cache dir, creating it and any missing parents on
     * first use.
     */
    private File makeDir(String dirName) {
        String cachePath = FileUtil.Companion.getDiskCacheDir(activity);
        final File adsCacheDir = new File(cachePath + "/" + dirName);
        if (!adsCacheDir.exists()) {
            adsCacheDir.mkdirs();
        }
        return adsCacheDir;
    }

    private File makeFile(File dir, String fileName) {
        return new File(dir, fileName);
    }

    /**
     * Same flow as shareclick, using the same dialog and the same cache file.
     */
    @JavascriptInterface
    public void Invitationclick(final String url) {
        Log.d("TAG", "Invitationclick   url = " + url);
        activity.runOnUiThread(() -> {
        if (choiceDialog == null) {
            choiceDialog = new ShareChoiceDialog(activity, R.style.ActionSheetDialogStyle, false);
        }
        choiceDialog.setCancelable(true);
        choiceDialog.setImageUrl("");
        choiceDialog.setCanceledOnTouchOutside(true);
        choiceDialog.setOnDialogClickListener(type -> {
            //设置存储路径
            String imgurl = url;
            String saveFile = makeFile(makeDir("ads"), "share_ad.png").getAbsolutePath();
            downloadImage(imgurl, saveFile, type);
        });
        if (!choiceDialog.isShowing()) {
            choiceDialog.show();
        }
        });
    }


    @JavascriptInterface
    public void saveOnclick(final String url) {
        Log.d("TAG", "saveOnclick   url = " + url);
        // Uses the application instance rather than the activity, and runs on the bridge's calling
        // thread.
        DonwloadSaveImg.donwloadImg(BaseApplication.Companion.getInstance(), url);
    }

    /**
     * Lets page scripts detect that they run inside the app; always returns 1.
     */
    @JavascriptInterface
    public int isApp() {
        return 1;
    }

    /**
     * Always returns 1 to the page.
     */
    @JavascriptInterface
    public int isAppLogin() {
        return 1;

    }
}
