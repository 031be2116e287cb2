/*
 * MyApplication sets up process-wide services when the app starts and exposes shared state through
 * public static fields that other code reads and writes. onCreate runs four steps in order. It
 * creates the Volley request queue and empty holder objects for city, departure place, destination
 * and banners. It configures Universal Image Loader and registers with the push service. Last, it
 * asks for the banner list over HTTP. Because the holders are created before the banner request
 * goes out, bannerList is an empty list rather than null until a successful response replaces it.
 */
package com.melroria.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.melroria.R;
import com.melroria.entity.Banner;
import com.melroria.entity.City;
import com.melroria.entity.FromPlace;
import com.melroria.entity.ToPlace;
import com.melroria.entity.User;
import com.melroria.volleyutil.VolleyInterface;
import com.melroria.volleyutil.VolleyRequest;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
	
	public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";//友盟通知的

	public static PushAgent mPushAgent;// 友盟推送注册代理
	
	/**
	 * Created in init during onCreate; null before the application object has been created.
	 */
	public static RequestQueue HttpQueues;

	public static User user;// 用户信息

	public static City city;

	public static FromPlace fromPlace;// 出发地地址数据

	public static ToPlace toPlace;// 目的地地址数据

	/**
	 * Static counter with a default of 0; getTag and setTag read and write this same field.
	 */
	public static int tag=0;
	
	public static int getTag() {
		return tag;
	}

	public static void setTag(int tag) {
		MyApplication.tag = tag;
	}

	/**
	 * Replaced whole by the banner response; it is never appended to, so readers see either the
	 * empty list or a complete parsed one.
	 */
	public static List<Banner> bannerList;// banner图片
	
	/**
	 * 新建实例的城市id和city名称
	 */
	public static int newInstance_city_id;//id
	public static String newInstance_city_name;//新建实例城市名称

	public static RequestQueue getHttpQueues() {
		return HttpQueues;
	}

	public void onCreate() {
		super.onCreate();
		// init must come first so that the shared holders and the request queue exist before any
		// later step or component uses them.
		init();
		initImageloader(this);
		PushRegist();
		//获取banner图片数据
		getBanners();
			
	}

	/**
	 * 	umeng推送注册
	 */
	private void PushRegist() {

			mPushAgent = PushAgent.getInstance(this);

			// Registration completes asynchronously; on success the device token is only logged,
			// and a failure is ignored.
			mPushAgent.register(new IUmengRegisterCallback() {

				@Override
				public void onSuccess(String deviceToken) {
					// 注册成功会返回device token
					Log.e("111", "device_token="+deviceToken);
				}

				@Override
				public void onFailure(String s, String s1) {

				}
			});

			UmengMessageHandler messageHandler = new UmengMessageHandler() {
				/**
				 * 自定义消息的数据字段提取
				 * 
				 */
				@Override
				public Notification getNotification(Context context,UMessage msg) {
					
					 // Every extra key and value in a custom push message is logged, and the
					 // library's default notification is then built unchanged.
					 for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
				         String key = entry.getKey();
				         String value = entry.getValue();
				         Log.e("1111", ""+key);
				         Log.e("2221", ""+value);
				      
						
				 }

						return super.getNotification(context, msg);
					
				}
			};

			UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
				
				@Override
				public void dealWithCustomAction(Context context, UMessage msg) {
					super.dealWithCustomAction(context, msg);
					 for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
				         String key = entry.getKey();
				         String value = entry.getValue();
				         Log.e("111", ""+key);
				         Log.e("222", ""+value);
				         
				      }
				}

			
			};
			
			// Only the message handler is installed on the push agent here.
			mPushAgent.setMessageHandler(messageHandler);
		
		}

	/**
	 * 初始化参数
	 */
	private void init() {
		// Volley.newRequestQueue creates and starts one queue bound to the application context,
		// shared through HttpQueues and getHttpQueues.
		HttpQueues = Volley.newRequestQueue(this);

		// 初始化city实体类
		city = new City();
		// 初始化出发地实体类
		fromPlace = new FromPlace();
		
		toPlace = new ToPlace();
		
		//初始化banner的存储集合
		bannerList=new ArrayList<Banner>();
	}

	/**
	 * 初始化ImageLoader图片缓存
	 * 
	 * @param context
	 */
	private void initImageloader(Context context) {
		// The same placeholder image covers three cases: loading, an empty URI and a failed load.
		// Loaded images are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.banner_fail)
				.showImageForEmptyUri(R.mipmap.banner_fail)
				.showImageOnFail(R.mipmap.banner_fail).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// Loader threads run at priority 3, and only one size of each image is kept in memory.
		// Disk cache files are named by MD5 hash, and LIFO ordering loads the most recently
		// requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.getApplicationContext())
				.defaultDisplayImageOptions(options).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}
	
	
	/**
	 * 加载banner数据
	 */
	private void getBanners() {
		Log.e("111", "进入了获取数据");
		// Issues a GET request with the tag "1"; the anonymous VolleyInterface receives either the
		// response body or the error.
		VolleyRequest.RequestGet(
				this,
				"http://api.ride-app.example/1.0/index.php?con=tool&act=banner",
				"1",
				new VolleyInterface(this, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						// Parsed banners go into a fresh list that is assigned to bannerList only
						// after the loop, so a parse failure partway leaves the previous list in
						// place.
						List<Banner> banners = new ArrayList<Banner>();
						try {
							JSONArray jsonArray = new JSONObject(result)
									.getJSONArray("data");
							Log.e("111", "获取的jsong="+jsonArray);
							// Every element must have title, pic and url strings; a missing key
							// makes getString throw, which abandons the whole batch.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonItem = (JSONObject) jsonArray
										.get(i);
								Banner banner = new Banner();
								banner.setTitle(jsonItem.getString("title"));
								banner.setPic(jsonItem.getString("pic"));
								banner.setUrl(jsonItem.getString("url"));
								Log.e("111","banner="+banner);
								banners.add(banner);
								
								
							}
							Log.e("111","banners="+banners);
							MyApplication.bannerList=banners;
							
							
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("111", "抛出异常");
						}

					}

					@Override
					public void onMyError(VolleyError error) {
						// A network error is only logged, so bannerList keeps its earlier value,
						// the empty list from init on first launch.
						Log.e("error->", ""+error.getMessage());
						Log.e("111", "抛出异常error");
					}
				});
	}
}
