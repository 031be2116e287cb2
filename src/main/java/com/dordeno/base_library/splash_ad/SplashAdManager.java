/*
 * Keeps the local splash ad store in step with a fresh list of ads, downloads media not cached yet
 * and picks one ad to show. loadNewData works on a background thread: it prunes rows and files no
 * longer listed, inserts or updates the rest, then starts a download for every row without a cache
 * path. Each finished download records its file path through SplashAdDao.updateCachePath, which
 * makes the ad eligible in getNeedShowAd. getNeedShowAd reads the database on the calling thread.
 */
package com.dordeno.base_library.splash_ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dordeno.base_library.entity.SplashAdEntity;
import com.dordeno.base_library.utils.AppUtils;
import com.dordeno.base_library.utils.DownloadCallBack;
import com.dordeno.base_library.utils.DownloadModel;
import com.dordeno.base_library.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashAdManager {

    private Context mContext;
    private SplashAdDao dao;

    public SplashAdManager(Context mContext) {
        this.mContext = mContext;
        dao = new SplashAdDao();

    }


    /**
     * Returns at once because the work runs on a new thread, so callers cannot tell when it or the
     * downloads it starts complete. A null list changes nothing, while an empty list wipes every
     * row and cached file.
     */
    public void loadNewData(List<SplashAdEntity> newData) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (newData == null) {
                    return;
                }

                if (newData.size() == 0) {
                    List<SplashAdEntity> oldData = dao.query(mContext);
                    //删除本地所有文件(无论是否在参照表中)
                    for (SplashAdEntity oldAd : oldData) {
                        deleteFile(oldAd.getAttach_cache_path());
                    }
                    dao.deleteAll(mContext);
                    return;
                } else {
                    //遍历本地数据
                    List<SplashAdEntity> oldData = dao.query(mContext);
                    // An old ad survives only when some new ad has the same media_id; otherwise
                    // its file and row are both removed.
                    for (SplashAdEntity oldAd : oldData) {
                        boolean isDel = true;
                        for (SplashAdEntity newAd : newData) {
                            //本地数据仍在参照表中则保留,否则为真正需要删除的文件
                            if (newAd.getMedia_id() == oldAd.getMedia_id()) {
                                isDel = false;
                                break;
                            }
                        }
                        if (isDel) {
                            deleteFile(oldAd.getAttach_cache_path());
                            dao.delete(mContext, String.valueOf(oldAd.getMedia_id()));
                        }
                    }
                }


                //循环新数据,对比数据库数据,新增,更新,或忽略
                for (SplashAdEntity newAd : newData) {
                    // A null lookup means a new ad to insert. An existing ad is rewritten only
                    // when last_time changed, and its old file is removed first because the row
                    // then takes the new entity's path.
                    SplashAdEntity oldAd = dao.query(mContext, String.valueOf(newAd.getMedia_id()));
                    if (oldAd == null) {
                        dao.insert(mContext, newAd);
                    } else {
                        if (oldAd.getLast_time() != newAd.getLast_time()) {
                            deleteFile(oldAd.getAttach_cache_path());
                            dao.updateById(mContext, String.valueOf(newAd.getMedia_id()), newAd);
                        }
                    }
                }

                //下载所有未缓存的广告
                List<SplashAdEntity> unLoads = dao.queryNotCacheAd(mContext);
                for (SplashAdEntity unLoad : unLoads) {
                    download(unLoad);
                }
            }
        };
        thread.start();

    }

    private void download(SplashAdEntity ad) {
        String oldUrl = ad.getAttach_url();
        // The suffix is the text after the last dot, so "media/ad.png" gives "png". A URL made
        // only of dots splits to an empty array and is not downloaded.
        String[] urlSplash = oldUrl.split("\\.");
        if (urlSplash.length > 0) {
            String suffix = urlSplash[urlSplash.length - 1];
            // The file is named with a timestamp plus that suffix and placed in the app's disk
            // cache directory.
            String path = FileUtil.Companion.getDiskCacheDir(mContext) + "/" + AppUtils.INSTANCE.getTimeStamp() + "." + suffix;
            DownloadModel downloadModel = new DownloadModel(oldUrl);
            downloadModel.downloadFile(oldUrl, path, new DownloadCallBack() {
                @Override
                public void onDownStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish(String path) {
                    // Only a finished download stores a path. A failure leaves the row's path
                    // empty, so the next loadNewData tries again.
                    dao.updateCachePath(mContext, String.valueOf(ad.getMedia_id()), path);
                }

                @Override
                public void onFailure(String errMsg) {

                }
            });
        }
    }

    /**
     * Null or empty paths are skipped, and File.delete's result is not checked, so a missing file
     * is simply passed over.
     */
    private void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            file.delete();
        }
    }

    /**
     * Returns null when no ad is live and cached, or when no ad with an existing file has a
     * positive weight. Otherwise it returns one ad drawn at random in proportion to its weight.
     */
    public SplashAdEntity getNeedShowAd() {
        List<SplashAdEntity> showAds = dao.queryNeedShowAd(mContext);
        if (showAds == null || showAds.isEmpty()) {
            return null;
        }
        //验证缓存是否存在
        for (SplashAdEntity showAd : showAds) {
            String cachePath = showAd.getAttach_cache_path();
            File file = new File(cachePath);
            // Rows whose file has gone are deleted so they are not offered again. They stay in
            // showAds, but the next loop skips them.
            if (!file.exists()){
                dao.delete(mContext,String.valueOf(showAd.getMedia_id()));
            }
        }

        List<Pair<SplashAdEntity, Integer>> weightList = new ArrayList<>();
        boolean hasWeight = false;
        for (SplashAdEntity ad : showAds) {
            if (!new File(ad.getAttach_cache_path()).exists()) {
                continue;
            }
            if (ad.getWeight() > 0) {
                hasWeight = true;
            }
            Pair<SplashAdEntity, Integer> pair = new Pair<>(ad, ad.getWeight());
            weightList.add(pair);
        }
        if (!hasWeight) {
            return null;
        }
        Pair<SplashAdEntity, Integer> pairDefault = new Pair<>(showAds.get(0), 0);
        weightList.add(0, pairDefault);
        // WeightRandom drops every entry with weight 0, so such ads are never returned; if all
        // weights are 0, null is returned above instead.
        WeightRandom<SplashAdEntity, Integer> weightRandom = new WeightRandom<>(weightList);

        return weightRandom.random();
    }
}
