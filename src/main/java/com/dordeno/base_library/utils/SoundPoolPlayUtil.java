/*
 * Plays ride-order alert sounds through one shared SoundPool that allows a single stream at a
 * time. getInstance builds the pool on its first call and loads each alert resource, keeping the
 * returned sample IDs in a map keyed by the alert codes. It must run before play, which uses the
 * static pool without a null check. play loads the chosen resource again and registers a
 * load-complete listener that plays that newly returned sample ID once the pool reports a finished
 * load.
 */
package com.dordeno.base_library.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dordeno.base_library.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolPlayUtil {
    private static SoundPoolPlayUtil instance;

    /**
     * Alert codes passed to play; the trailing comments give each alert's meaning, and the value 7
     * has no code.
     */
    public static final int DRIVER_TAKE = 1;//司机已接单
    public static final int DRIVER_ARRIVE = 2;//司机已到达
    public static final int ARRIVE_DESTIANTION = 3;//已到目的地
    public static final int PASSENGER_ON_CAR = 4;//乘客已上车
    public static final int PUBLISH_SUCCESS = 5;//发单成功
    public static final int DISPATCH_CANCEL = 6;//取消派单
    public static final int INIT = 8;//初始化
    public static final int ORDER_OVER= 9;//订单结束

    /**
     * Created once in getInstance and shared by every caller, since the field is static.
     */
    private static SoundPool soundpool = null;
    /**
     * Maps an alert code to the sample ID that SoundPool.load returned for it during the first
     * getInstance call.
     */
    private static Map<Integer,Integer> soundmap = new HashMap<Integer,Integer>();

    public static SoundPoolPlayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolPlayUtil();
            // API levels above 21 use SoundPool.Builder with media usage on the music stream;
            // older levels use the legacy constructor on the system stream, with one stream in
            // both cases.
            if (android.os.Build.VERSION.SDK_INT > 21) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(1);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
                builder.setAudioAttributes(attrBuilder.build());
                soundpool = builder.build();
            } else {
                soundpool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            }
            // SoundPool loads finish asynchronously, so these IDs are handles that can exist
            // before their audio is ready to play.
            soundmap.put(DRIVER_TAKE, soundpool.load(context, R.raw.driver_take, 1));
            soundmap.put(DRIVER_ARRIVE, soundpool.load(context, R.raw.driver_arrive, 1));
            soundmap.put(ARRIVE_DESTIANTION, soundpool.load(context, R.raw.arrive_destination, 1));
            soundmap.put(PASSENGER_ON_CAR, soundpool.load(context, R.raw.passenger_oncar, 1));
            soundmap.put(PUBLISH_SUCCESS, soundpool.load(context, R.raw.publish_success, 1));
            soundmap.put(DISPATCH_CANCEL, soundpool.load(context, R.raw.dispatch_cancel, 1));
            soundmap.put(INIT, soundpool.load(context, R.raw.audio_init, 1));
            soundmap.put(ORDER_OVER, soundpool.load(context, R.raw.order_over, 1));
        }
        return instance;
    }

    /**
     * 加载并在加载完成后播放提示音
     *
     * @param sound 提示音类型
     */
    public void play(final Context context, final int sound) {
        final int soundID;
        // Each case issues a fresh load of the matching resource, so soundID holds the ID of that
        // new load; an unknown code leaves soundID at 0.
        switch (sound) {
            case DRIVER_TAKE:
                soundID = soundpool.load(context, R.raw.driver_take, 1);
                break;
            case DRIVER_ARRIVE:
                soundID = soundpool.load(context, R.raw.driver_arrive, 1);
                break;
            case ARRIVE_DESTIANTION:
                soundID = soundpool.load(context, R.raw.arrive_destination, 1);
                break;
            case PASSENGER_ON_CAR:
                soundID = soundpool.load(context, R.raw.passenger_oncar, 1);
                break;
            case PUBLISH_SUCCESS:
                soundID = soundpool.load(context, R.raw.publish_success, 1);
                break;
            case DISPATCH_CANCEL:
                soundID = soundpool.load(context, R.raw.dispatch_cancel, 1);
                break;
            case INIT:
                soundID = soundpool.load(context, R.raw.audio_init, 1);
                break;
            case ORDER_OVER:
                soundID = soundpool.load(context, R.raw.order_over, 1);
                break;
            default:
                soundID = 0;
                break;
        }
        // Setting the listener replaces any earlier one on the shared pool; it plays soundID
        // whenever any load completes, whatever sampleId or status it receives, at full left and
        // right volume, priority 0, no loop and rate 1.
        soundpool.setOnLoadCompleteListener((soundPool, sampleId, status) -> soundpool.play(soundID, 1, 1, 0, 0, 1));
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private SoundPoolPlayUtil() {

    }
}
