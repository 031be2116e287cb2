/*
 * Shows a ride-booking screen where the user picks a pickup and a drop-off place, a time window, a
 * passenger count, contact details and a note, then gets a quote and submits an order, with an
 * auto-rotating banner on top. Pickup and drop-off are held in the shared MyApplication.fromPlace
 * and toPlace objects, which this fragment shows on resume, swaps in place and sends to the
 * server. A text change on either place view or on the passenger count calls getPrice once both
 * places have text. A successful quote fills the Order and enables the call-car button, and
 * submitOrder posts that Order and opens PayActivity with the returned id. A single-thread
 * scheduler advances the banner index every three seconds and posts to InnHandler, which also
 * applies edited passenger details on the main thread.
 */
package com.melroria.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.carbs.android.library.MDDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melroria.R;
import com.melroria.app.MyApplication;
import com.melroria.app.SysApplication;
import com.melroria.entity.Banner;
import com.melroria.entity.City;
import com.melroria.entity.Order;
import com.melroria.entity.Passage;
import com.melroria.ui.AddressActivity;
import com.melroria.ui.PayActivity;
import com.melroria.ui.WebViewActivity;
import com.melroria.utils.IntentUtil;
import com.melroria.utils.ToastUtil;
import com.melroria.view.ChangeBirthDialog;
import com.melroria.volleyutil.VolleyInterface;
import com.melroria.volleyutil.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener and text watcher: one onClick dispatches on the view id,
 * and one afterTextChanged serves all three watched text views.
 */
public class TimeStartFragment extends Fragment implements View.OnClickListener, TextWatcher{
	/**
	 * The two values are message codes for InnHandler and only need to be distinct: 100 carries
	 * passenger details from the dialog and 300 asks for the next banner page.
	 */
	private static final int CONSTANT_NAME_AND_PHONE = 100;
	private static final int CONSTANT_CHANGE_VIEWPAGER = 300;
	@Bind(R.id.time_start_layout_from_place)
	LinearLayout linearLayout_from_place;
	@Bind(R.id.time_start_tv_from_place)
	TextView tv_from_place;
	@Bind(R.id.time_start_layout_to_place)
	LinearLayout linearLayout_to_place;
	@Bind(R.id.time_start_tv_to_place)
	TextView tv_to_place;
	@Bind(R.id.time_start_layout_name_and_phone)
	LinearLayout linearLayout_name_and_phone;
	@Bind(R.id.time_start_tv_time_periods)
	TextView tv_time;
	@Bind(R.id.time_start_tv__name_and_phone)
	TextView tv_name_and_phone;

	@Bind(R.id.time_start_layout_time_periods)
	RelativeLayout layout_time_periods;
	@Bind(R.id.time_start_layout_message)
	LinearLayout layout_message;
	@Bind(R.id.time_start_tv__message)
	TextView tv_message;
	@Bind(R.id.time_start_ib_exchange)
	ImageButton ib_exchange;

	@Bind(R.id.time_start_price)
	TextView tv_price;
	@Bind(R.id.time_start_btn_call_car)
	Button btn_call_car;

	@Bind(R.id.time_start_tv_passager_number)
	TextView tv_passage_number;
	@Bind(R.id.time_start_ib_add)
	ImageButton ib_add;
	@Bind(R.id.time_start_ib_reduce)
	ImageButton ib_reduce;
	private RequestQueue mRequestQueue;
	/**
	 * Built up over several steps: the time dialog sets the start and end times, a successful
	 * getPrice sets the route, count and cost, and submitOrder's reply sets the id.
	 */
	private Order order;
	/**
	 * The passenger count shown in tv_passage_number starts at 1, and the add and reduce buttons
	 * keep it between 0 and 3.
	 */
	private int count;
	/**
	 * Holds the name, phone and note the user entered. It starts empty, so the contact label shows
	 * the logged-in user until the dialog is confirmed.
	 */
	private Passage passage;
	private String url;
	/**
	 * The last quoted price, with diff_cost already added in.
	 */
	private double cost;
	private int special;
	/**
	 * Created in init on the main thread, so its messages are handled there. This lets ScrollTask,
	 * which runs on the scheduler thread, move the ViewPager safely.
	 */
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_time_start, container, false);
		// Binding must happen before init and setListener, which both read the bound views.
		ButterKnife.bind(this,view);
		init();
		setListener();
		// initAdData must come before startAd, because ScrollTask reads imageViews and
		// adViewPager. startAd also creates the scheduler that onResume checks.
		initAdData(view);
		startAd();
		SysApplication.getInstance().addActivity(getActivity());
		return view;
	}



	@Override
	public void onResume() {
		super.onResume();
		// onStop shuts the scheduler down, and a shut-down executor accepts no new tasks, so
		// returning to the screen starts a fresh one.
		if (scheduledExecutorService.isShutdown()){
			startAd();
		}
		// A place counts as chosen when its name is non-null, but the address is what gets
		// displayed.
		if (MyApplication.fromPlace.getName()!=null){
			tv_from_place.setText(MyApplication.fromPlace.getAddress());
		}else {
			tv_from_place.setHint("请输入上车地点");
		}
		if (MyApplication.toPlace.getName()!=null){
			tv_to_place.setText(MyApplication.toPlace.getAddress());
		}else {
			tv_to_place.setHint("请输入上车地点");
		}
		// This block repeats the drop-off check and runs last, so when toPlace has no name its
		// hint replaces the one set just above.
		if (MyApplication.toPlace.getName()!=null){
			tv_to_place.setText(MyApplication.toPlace.getAddress());
		}else {
			tv_to_place.setHint("请输入下车地点");
		}
		// Shows the edited contact only when at least one of name or phone has been set; otherwise
		// the user's details from init stay.
		if (passage.getName()!=null ||passage.getPhone()!=null){
			tv_name_and_phone.setText(passage.getName()+" "+passage.getPhone());
		}
	}


	/**
	 * 初始化数据
	 */
	private void init() {
		// One queue per view creation; getPrice adds its requests here, while the other calls go
		// through VolleyRequest.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		order = new Order();
		passage = new Passage();
		handler = new InnHandler();
		count=1;
		// The user's name and mobile are set before the text watchers are added, so this line does
		// not trigger a quote.
		tv_name_and_phone.setText(MyApplication.user.getName()+" "+MyApplication.user.getMobile());
		tv_passage_number.setText(""+count);
		// The check is on MyApplication.city, but the text shown comes from fromPlace.
		if (MyApplication.city!=null){
			tv_from_place.setText(MyApplication.fromPlace.getAddress());
		}else {
			tv_from_place.setHint("请输入上车地点");
		}
	}

	/**
	 * 控件添加监听
	 */
	private void setListener() {
		linearLayout_from_place.setOnClickListener(this);
		linearLayout_to_place.setOnClickListener(this);
		linearLayout_name_and_phone.setOnClickListener(this);
		layout_time_periods.setOnClickListener(this);
		layout_message.setOnClickListener(this);
		ib_exchange.setOnClickListener(this);
		btn_call_car.setOnClickListener(this);
		ib_add.setOnClickListener(this);
		ib_reduce.setOnClickListener(this);
		// These watchers are added after init has already set its text. From now on any setText on
		// these views, including the ones in onResume and in the swap, triggers afterTextChanged.
		tv_from_place.addTextChangedListener(this);
		tv_to_place.addTextChangedListener(this);
		tv_passage_number.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.time_start_ib_exchange:
				// The swap is refused only when both views are empty. With one side empty it still
				// goes ahead and moves the empty place to the other side.
				if (TextUtils.isEmpty(tv_from_place.getText().toString()) && TextUtils.isEmpty(tv_to_place.getText().toString())){
					ToastUtil.toast(getActivity(), "请您先输入相关地址");
				}else {
					// All four fields of both places are copied into locals before any write,
					// because writing fromPlace first would otherwise lose the values toPlace
					// needs. The fields are swapped inside the existing objects rather than
					// swapping references, so every holder of those shared objects sees the
					// change.
					int to_id = MyApplication.toPlace.getId();
					String to_location=MyApplication.toPlace.getAddress();
					String to_gps=MyApplication.toPlace.getGps();
					String to_name = MyApplication.toPlace.getName();
					int from_id = MyApplication.fromPlace.getId();
					String from_location = MyApplication.fromPlace.getAddress();
					String from_gps = MyApplication.fromPlace.getGps();
					String from_name = MyApplication.fromPlace.getName();
					MyApplication.fromPlace.setId(to_id);
					MyApplication.fromPlace.setAddress(to_location);
					MyApplication.fromPlace.setGps(to_gps);
					MyApplication.fromPlace.setName(to_name);

					MyApplication.toPlace.setId(from_id);
					MyApplication.toPlace.setAddress(from_location);
					MyApplication.toPlace.setGps(from_gps);
					MyApplication.toPlace.setName(from_name);
					// Each setText fires afterTextChanged, so one swap can send two price
					// requests, both carrying the swapped ids.
					tv_to_place.setText(MyApplication.toPlace.getAddress());
					tv_from_place.setText(MyApplication.fromPlace.getAddress());
				}
				break;
			case R.id.time_start_layout_from_place:
				IntentUtil.intentMethod(getActivity(), AddressActivity.class);
				// The pickup path sets tag 0, and the drop-off path sets 1 before it fetches the
				// reachable cities.
				MyApplication.setTag(0);
				break;
			case R.id.time_start_layout_to_place:
				// A drop-off needs a pickup first, because getCity sends fromPlace's id.
				if (TextUtils.isEmpty(tv_from_place.getText().toString())){
					ToastUtil.toast(getActivity(), "请先输入上车地点");
				}else {
					MyApplication.setTag(1);
					getCity();
				}
				break;
			case R.id.time_start_layout_time_periods:
				ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(getActivity());
				mChangeBirthDialog.show();
				mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
					@Override
					public void onClick(String year, String hourtime) {
						// hourtime is expected in the form start-end. For "09:00-10:00", the label
						// shows the year, a space and then 09:00-10:00, while start_time is the
						// year with 09:00 appended and no space between. Without a '-' in
						// hourtime, time[1] throws ArrayIndexOutOfBoundsException.
						String[] time = hourtime.split("-");
						tv_time.setText(year+" "+time[0]+"-"+time[1]);
						String start_time = year+time[0];
						String end_time = year+time[1];
						order.setStart_time(start_time);
						order.setEnd_time(end_time);
					}
				});
				break;
			case R.id.time_start_ib_reduce:
				// At 0 the count stays 0 and the reduce button stops taking clicks; the add branch
				// makes it clickable again. For example, from 1, reduce gives 0, and a second
				// reduce disables the button.
				if (count==0){
					ib_reduce.setClickable(false);
				}else {
					ib_reduce.setClickable(true);
					count--;
				}
				// Updating this text fires the watcher, so a new quote is requested with the new
				// count once both places are filled.
				tv_passage_number.setText(""+count);
				break;
			case R.id.time_start_ib_add:
				// The count stops rising at 3, and the displayed text is rewritten with the same
				// value.
				if (count==3){
					ib_reduce.setClickable(true);
				}else {
					ib_reduce.setClickable(true);
					count++;
				}
				tv_passage_number.setText(""+count);
				break;
			case R.id.time_start_layout_name_and_phone:
				showEditRecipient();
				break;
			case R.id.time_start_layout_message:
				showDialogMessage();
				break;
			case R.id.time_start_btn_call_car:
				submitOrder();
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The Editable argument is ignored, so it makes no difference which of the three views
		// changed; a quote is requested only when both place views have text.
		if (!TextUtils.isEmpty(tv_to_place.getText().toString()) && !TextUtils.isEmpty(tv_from_place.getText().toString())){
			getPrice();
		}
	}

	/**
	 * 编辑乘车人信息的Dialog
	 */
	private void showEditRecipient() {
		new MDDialog.Builder(getActivity())
				.setContentView(R.layout.dialog_phone_and_name)
				.setContentViewOperator(new MDDialog.ContentViewOperator() {
					@Override
					public void operate(View contentView) {
						EditText et_name = (EditText) contentView.findViewById(R.id.dialog_et_name);
						EditText et_phone = (EditText) contentView.findViewById(R.id.dialog_et_phone);
						// The dialog first fills in the user's details. If the passenger has a
						// name or phone set, those values replace them and are written back into
						// passage.
						et_name.setText(MyApplication.user.getName());
						et_phone.setText(MyApplication.user.getMobile());
						if (passage.getName()!=null || passage.getPhone()!=null){
							et_name.setText(passage.getName());
							et_phone.setText(passage.getPhone());
							passage.setName(et_name.getText().toString());
							passage.setPhone(et_phone.getText().toString());
						}

					}
				})
				.setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
					@Override
					public void onClick(View clickedView, View contentView) {
						EditText et_name = (EditText) contentView.findViewById(R.id.dialog_et_name);
						EditText et_phone = (EditText) contentView.findViewById(R.id.dialog_et_phone);
						// On confirm, passage is updated and posted to the handler, which
						// refreshes the contact label in its CONSTANT_NAME_AND_PHONE case.
						passage.setName(et_name.getText().toString());
						passage.setPhone(et_phone.getText().toString());
						Message msg = new Message();
						msg.obj =passage;
						msg.what=CONSTANT_NAME_AND_PHONE;
						handler.sendMessage(msg);
					}
				})
				.setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
					@Override
					public void onClick(View clickedView, View contentView) {

					}
				})
				.setWidthMaxDp(300)
				.setContentItemHeightDp(300)
				.create()
				.show();
	}


	/**
	 * 获取价格的网络请求方法
	 */
	private void getPrice() {
		// This local url hides the field of the same name, which only getCity writes.
		String url = "https://api.carpool.example/1.0/index.php?con=app&act=price";
		StringRequest StringRequest = new StringRequest(Request.Method.POST,url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String jsonString) {
						// The response can arrive after the fragment has been detached, when
						// getActivity and getResources are no longer usable, so it is dropped.
						if (!isAdded()) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							// A code of 101 greys out and disables the call button. Any other code
							// is read as a success that carries a data object.
							if (jsonObject.getInt("code")==101){
								Toast.makeText(getActivity(),"当前线路未开通",Toast.LENGTH_SHORT).show();
								btn_call_car.setBackgroundColor(getResources().getColor(R.color.color_line_gray));
								btn_call_car.setEnabled(false);
							}else {
								JSONObject jsonObj=jsonObject.getJSONObject("data");
								// The mere presence of a range key in data, whatever its value, is
								// treated as out of range and disables the button.
								if (jsonObj.has("range")){
									Toast.makeText(getActivity(),"超出了我们的接送范围",Toast.LENGTH_SHORT).show();
									btn_call_car.setBackgroundColor(getResources().getColor(R.color.color_line_gray));
									btn_call_car.setEnabled(false);
								}else {
									cost = jsonObj.getDouble("cost");
									special = jsonObj.getInt("special");
									double diff_cost = jsonObj.getDouble("diff_cost");
									// For example, cost 30.0 plus diff_cost 5.0 gives 35.0, which
									// is shown as the text "35.0".
									cost=cost+diff_cost;
									tv_price.setText(""+cost);
									btn_call_car.setBackgroundColor(getResources().getColor(R.color.color_background));
									btn_call_car.setEnabled(true);
									// The order's route and count are read from the shared places
									// and from count when the response arrives, not when the
									// request was sent.
									order.setTo_id(MyApplication.toPlace.getId());
									order.setFrom_id(MyApplication.fromPlace.getId());
									order.setFrom_location(MyApplication.fromPlace.getAddress());
									order.setTo_location(MyApplication.toPlace.getAddress());
									order.setUser_count(count);
									order.setFrom_gps(MyApplication.fromPlace.getGps());
									order.setTo_gps(MyApplication.toPlace.getGps());
									order.setCost(cost);
									order.setSpecial(special);
									// Order type, coupon id and status are all fixed at 0 for this
									// screen.
									order.setOrder_type(0);
									order.setCoupon_id(0);
									order.setStatus(0);
								}
							}
						} catch (JSONException e) {
							// On a parse error the button keeps whatever state it was in before.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network errors are only logged; the price and the button state stay
						// unchanged.
						Log.d("error->", "" + volleyError.getMessage());
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String,String> map =new HashMap<String, String>();
				map.put("auth", MyApplication.user.getAuth());
				map.put("from_id", ""+MyApplication.fromPlace.getId());
				map.put("to_id",""+MyApplication.toPlace.getId());
				map.put("from_gps",MyApplication.fromPlace.getGps());
				map.put("to_gps",MyApplication.toPlace.getGps());
				map.put("order_type", "0");
				map.put("user_count", ""+count);
				// Only the key names are logged, not the auth value.
				Log.e("888", "map="+map.keySet());
				return map;
			}
		};
		mRequestQueue.add(StringRequest);
	}


	/**
	 * 提交订单的方法
	 */
	private void submitOrder() {
		// The route and cost come from the last successful quote, the times from the time dialog,
		// and the note from passage.
		HashMap<String,String> map =new HashMap();
		map.put("auth", MyApplication.user.getAuth());
		map.put("to_id",""+order.getTo_id());
		map.put("from_id",""+order.getFrom_id());
		map.put("from_location",order.getFrom_location());
		map.put("to_location",order.getTo_location());
		map.put("from_gps",order.getFrom_gps());
		map.put("to_gps",order.getTo_gps());
		map.put("start_time",""+order.getStart_time());
		map.put("end_time",""+order.getEnd_time());
		map.put("user_count",""+order.getUser_count());
		// The time is sent in whole seconds through integer division, so 12,345 ms becomes 12.
		map.put("appointment_time",""+System.currentTimeMillis()/1000);
		map.put("cost",""+order.getCost());
		map.put("app_remark",passage.getMessage());
		map.put("mobile",MyApplication.user.getMobile());
		map.put("special",""+order.getSpecial());
		map.put("order_type","0");
		map.put("coupon_id",""+order.getCoupon_id());
		map.put("status",""+order.getStatus());
		VolleyRequest.RequestPost(getActivity(),"https://api.carpool.example/1.0/index.php?con=app&act=submit_order&auth=","6",map,new VolleyInterface(getActivity(),
				VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				if (!isAdded()) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The reply must carry a top-level id. If it is missing, the resulting
					// JSONException shows a failure toast and PayActivity is not opened.
					int id = jsonObject.getInt("id");
					order.setId(id);
					// The from and to city are taken from the place names only here, just before
					// the Order is handed over as an extra; putExtra accepts it only because Order
					// is Parcelable or Serializable.
					order.setFrom_city(MyApplication.fromPlace.getName());
					order.setTo_city(MyApplication.toPlace.getName());
					Intent intent = new Intent(getActivity(), PayActivity.class);
					intent.putExtra("extra_order", order);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.toast(getActivity(), "订单提交失败");
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				Log.e("error->", "" + error.getMessage());
			}
		});
	}

	/**
	 * 根据上车地点获取可到达城市的方法
	 */
	private void getCity() {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("auth",MyApplication.user.getAuth());
		url = "https://api.carpool.example/1.0/index.php?con=app&act=to";
		map.put("from_id",""+MyApplication.fromPlace.getId());
		VolleyRequest.RequestPost(getActivity(),url,"1",map,new VolleyInterface(getActivity(),
				VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				if (!isAdded()) {
					return;
				}
				try {
					List<City> list = new ArrayList<>();
					JSONObject jsonObject =new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// Every item must have id, name, status and remark, and a single missing key
					// aborts the whole list through the JSONException catch.
					for (int i=0;i<jsonArray.length();i++){
						JSONObject jsonItem = jsonArray.getJSONObject(i);
						City c = new City();
						c.setId(jsonItem.getInt("id"));
						c.setName(jsonItem.getString("name"));
						c.setStatuts(jsonItem.getInt("status"));
						c.setRemark(jsonItem.getString("remark"));
						list.add(c);
					}
					// An empty data array shows a toast and opens no address screen.
					if (list.isEmpty()){
						ToastUtil.toast(getActivity(), "当前线路未开通");
						return;
					}
					// Only the first returned city is used, and it is passed to AddressActivity
					// for choosing the drop-off.
					City city = list.get(0);
					Log.e("666", "获的的city=" + city);

					Intent intent = new Intent(getActivity(), AddressActivity.class);
					intent.putExtra("city",city);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				Log.e("error->", "" + error.getMessage());
			}
		});
	}


	/**
	 * 编辑留言的Dialog
	 */
	private void showDialogMessage(){
		new MDDialog.Builder(getActivity())
				.setTitle("留言板")
				.setContentView(R.layout.dialog_message)
				.setContentViewOperator(new MDDialog.ContentViewOperator() {
					@Override
					public void operate(View contentView) {
						EditText et_message = (EditText) contentView.findViewById(R.id.dialog_et_message);
						// A saved note is filled back into the dialog; with no note the field
						// starts blank.
						if (passage.getMessage()!=null){
							et_message.setText(passage.getMessage());
							passage.setMessage(et_message.getText().toString());
						}
					}
				})
				.setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
					@Override
					public void onClick(View clickedView, View contentView) {
						EditText et_message = (EditText) contentView.findViewById(R.id.dialog_et_message);
						// On confirm the note is stored in passage, which submitOrder sends as
						// app_remark, and it is also shown in tv_message.
						passage.setMessage(et_message.getText().toString());
						tv_message.setText(et_message.getText().toString());
					}
				})
				.setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
					@Override
					public void onClick(View clickedView, View contentView) {
					}
				})
				.setWidthMaxDp(300)
				.setContentItemHeightDp(300)
				.create()
				.show();
	}



	/**
	 * 广告轮播相关
	 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";   // 图片缓存的文件夹
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private List<Banner> adList ;
	private ImageLoader mImageLoader;
	/**
	 * There are only three dot views, so at most the first three banners get an indicator.
	 */
	private View dot0, dot1, dot2;
	private List<View> dots;
	private List<View> dotList;
	private ViewPager adViewPager;
	/**
	 * Written by ScrollTask on the scheduler thread and by onPageSelected on the main thread. It
	 * holds the index the next handler message moves to.
	 */
	private int currentItem = 0;
	private List<ImageView> imageViews;// 滑动的图片集合
	private List<Banner> bannerList = new ArrayList<Banner>();
	/**
	 * Created in startAd and shut down in onStop. onResume starts a new one once this one is shut
	 * down.
	 */
	private ScheduledExecutorService scheduledExecutorService;// 定时轮播任务


	/**
	 * 初始化Ad的数据
	 *
	 * @param view 上下文view
	 */
	private void initAdData(View view) {
		// Keeps a reference to the shared MyApplication list, so the adapter's page count follows
		// that list.
		adList = MyApplication.bannerList;
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		dot0 = view.findViewById(R.id.v_dot0);
		dot1 = view.findViewById(R.id.v_dot1);
		dot2 = view.findViewById(R.id.v_dot2);
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		adViewPager = (ViewPager) view.findViewById(R.id.vp);
		adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());
		addDynamicView();
	}

	/**
	 * 添加动态广告
	 *
	 */
	private void addDynamicView() {
		// Builds one ImageView per banner, in adList order, so imageViews[i] is the page for
		// adList[i].
		for (int i = 0; i < adList.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			ImageLoader.getInstance().displayImage(adList.get(i).getPic(), imageView,options);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
			// The guard keeps indexes within the three dot views when there are more banners than
			// dots.
			if (i < dots.size()) {
				dots.get(i).setVisibility(View.VISIBLE);
				dotList.add(dots.get(i));
			}
		}
	}

	/**
	 * 定义一个任务，让Viewpager切换图片
	 */
	private void startAd() {
		// Creates a new executor on every call; onResume calls this only after the previous one
		// has been shut down.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 2秒后启动定时任务， 每3秒执行一次
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3, TimeUnit.SECONDS);
	}


	/**
	 * 停止时，同时关闭ScheduledExecutorService
	 */
	@Override
	public void onStop() {
		super.onStop();

		// Stops further scheduled runs. A run already in progress can still post one message.
		scheduledExecutorService.shutdown();
	}


	/**
	 * 模拟网络获取的静态广告数据
	 */
	public static List<Banner> getBannerAd() {
		// Returns three fixed entries; the third has a title and a URL but no picture, unlike the
		// first two.
		List<Banner> adList = new ArrayList<Banner>();
		Banner adDomain = new Banner();
		adDomain.setUrl("http://g.hiphotos.baidu.com/image/w%3D310/sign=bb99d6add2c8a786be2a4c0f5708c9c7/d50735fae6cd7b8900d74cd40c2442a7d9330e29.jpg");
		adDomain.setPic("http://g.hiphotos.baidu.com/image/w%3D310/sign=bb99d6add2c8a786be2a4c0f5708c9c7/d50735fae6cd7b8900d74cd40c2442a7d9330e29.jpg");
		adList.add(adDomain);

		Banner adDomain2 = new Banner();
		adDomain2.setUrl("http://g.hiphotos.baidu.com/image/w%3D310/sign=7cbcd7da78f40ad115e4c1e2672e1151/eaf81a4c510fd9f9a1edb58b262dd42a2934a45e.jpg");
		adDomain2.setPic("http://g.hiphotos.baidu.com/image/w%3D310/sign=7cbcd7da78f40ad115e4c1e2672e1151/eaf81a4c510fd9f9a1edb58b262dd42a2934a45e.jpg");
		adList.add(adDomain2);

		Banner adDomain3 = new Banner();
		adDomain3.setTitle("我和令计划只是同姓");
		adDomain3.setUrl("http://api.carpool.example/demo/images/ad/cbd.jpg");
		adList.add(adDomain3);
		return adList;
	}


	/**
	 * ViewPager适配器
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			Log.e("111","size="+adList.size());
			// The page count is adList's size, which matches imageViews because addDynamicView
			// builds one view per entry.
			return adList.size();
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Log.e("111","1111");
			// Pages reuse the prebuilt views, so destroyItem has to remove a view before its
			// position can be added again.
			ImageView iv = imageViews.get(position);
			Log.e("111","1111");
			((ViewPager) container).addView(iv);
			Log.e("111","1111");
			final Banner banner = adList.get(position);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					// The target URL is read from adList when the image is clicked.
					intent.putExtra("url", adList.get(position).getUrl());
					intent.putExtra("from", "banner");
					startActivity(intent);
				}
			});

			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.e("111","222");

			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so the view serves as its own page key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to restore.
			return null;
		}
	}

	/**
	 * ViewPager的监听器
	 * 当ViewPager中页面的状态发生改变时调用
	 *
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Remembers the last focused dot so that only that dot is reset when the page changes.
		 */
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			// Manual swipes update currentItem too, so the automatic rotation continues from the
			// page the user left. The lookup into adList also needs position to be within the
			// list.
			currentItem = position;
			Banner banner = adList.get(position);
			// Both checks skip the dots for pages beyond the third, so their indicator stays as it
			// was.
			if (oldPosition < dots.size()) {
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			}
			if (position < dots.size()) {
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			}
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 轮播切换任务
	 *
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (adViewPager) {
				// The next index wraps around the image count; with three images it goes 0, 1, 2,
				// 0. Only the index changes here, because the ViewPager has to be moved on the
				// main thread, through the handler.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage(CONSTANT_CHANGE_VIEWPAGER).sendToTarget();
			}
		}

	}
	/**
	 * 接收子线程传递过来的数据
	 *
	 */
	@SuppressLint("HandlerLeak")
	private class InnHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case CONSTANT_CHANGE_VIEWPAGER:
					// setCurrentItem fires onPageSelected, which writes the same index back into
					// currentItem and moves the focused dot.
					adViewPager.setCurrentItem(currentItem);
					break;
				case CONSTANT_NAME_AND_PHONE:
					// msg.obj is the same Passage the dialog just updated, so this assignment
					// keeps the instance and only the label needs refreshing.
					passage = (Passage) msg.obj;
					if (passage.getName()!=null || passage.getPhone()!=null){
						tv_name_and_phone.setText(passage.getName()+" "+passage.getPhone());
					}
					break;
			}
		}
	}

}
