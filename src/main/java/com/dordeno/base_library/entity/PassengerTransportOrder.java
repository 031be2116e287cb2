/*
 * Holds one passenger transport order as a flat Serializable bean: route endpoints, passenger,
 * payment and coupon amounts, status codes, and driver and vehicle details, with plain getters and
 * setters and no logic. Driver and vehicle data appear twice, as flat fields such as driver_name,
 * car_number and car_color and as the nested DriverEntity and VehicleDataEntity objects, and this
 * class never copies one into the other. No serialVersionUID is declared, so Java computes a
 * default one from the class shape, and adding, removing or renaming a member makes streams
 * written by the older shape fail to deserialize.
 */
package com.dordeno.base_library.entity;

import java.io.Serializable;

public class PassengerTransportOrder implements Serializable {
   /**
    * order_id is a String while trip_id, coupon_id and the other ids are int, so matching across
    * them needs a conversion.
    */
   private String order_id;
   private String uid;
   private String from_area_id;
   private String from_city;
   private String from_location;
   /**
    * Coordinates are kept as text; callers must parse them, e.g. Double.parseDouble("30.5") gives
    * 30.5, and must handle null when no position was set.
    */
   private String from_latitude;
   private String from_longitude;
   private String to_area_id;
   private String to_city;
   private String to_location;
   private String to_latitude;
   private String to_longitude;
   private String mobile;
   /**
    * user_count starts as "1" and the time strings as "", so an order built without them reads as
    * one passenger with blank times rather than null.
    */
   private String user_count = "1";
   private String ctime = "";
   private String appointment_time = "";
   private String name;//乘车人姓名
   private int pay_status;
   /**
    * payable and the other money amounts are double, but thanks_fee is a String and must be parsed
    * before any arithmetic with them.
    */
   private double payable;
   private int coupon_id;
   private double coupon_price;
   private int status;//订单状态
   private int pay_method;//支付方式
   private int is_prepayment;//是否预上车
   private String app_remark = "";//app备注
   private String remark;//司机备注
   private int main_status;//理赔状态
   /**
    * Writing a non-null trip, evaluate_list, delivery_info or vehicle_type through Java
    * serialization requires that object's class to be Serializable as well, or writeObject throws
    * NotSerializableException.
    */
   private TripStrokeEntityBean trip;//行程
   private int trip_id;//行程id
   /**
    * Starts null, unlike the time strings, so readers must null-check it before use.
    */
   private EvaluateList evaluate_list = null;    //评价列表
   private int is_evaluate;//是否评价
   private int coupon_rid;//优惠券编号
   private int business_type;//商家类型
   private String business_mobile;//商服务电话


   /**
    * Flat driver name, separate from driver_data's name; setting one leaves the other unchanged.
    */
   private String driver_name;

   private int is_driver_pay;

   private String onway;

   private String car_number;

   private String car_plate;

   /**
    * headimgurl and avatar are two independent image fields; neither getter falls back to the
    * other when its own value is null.
    */
   private String headimgurl;
   private String seats;
   private String car_color;
   private String car_time;
   private String thanks_fee;
   private String carinfo;
   private String coupon_detail_name;

   public String getOnway() {
      return onway;
   }

   public void setOnway(String onway) {
      this.onway = onway;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getCar_color() {
      return car_color;
   }

   public String getCancel_status() {
      return cancel_status;
   }

   public void setCancel_status(String cancel_status) {
      this.cancel_status = cancel_status;
   }

   /**
    * Cancellation status is text, while status and pay_status are int codes, so the two kinds
    * cannot be compared directly.
    */
   private String cancel_status;

   public void setCar_color(String car_color) {
      this.car_color = car_color;
   }

   /**
    * Stored exactly as given; nothing here derives it from ctime or any other field.
    */
   private String tag;




   public String getTag() {
      return tag;
   }

   public void setTag(String tag) {
      this.tag = tag;
   }


   public int getPay_method() {
      return pay_method;
   }

   public void setPay_method(int pay_method) {
      this.pay_method = pay_method;
   }

   public TripStrokeEntityBean getTrip() {
      return trip;
   }

   public void setTrip(TripStrokeEntityBean trip) {
      this.trip = trip;
   }

   public int getTrip_id() {
      return trip_id;
   }

   public void setTrip_id(int trip_id) {
      this.trip_id = trip_id;
   }

   public EvaluateList getEvaluate_list() {
      return evaluate_list;
   }

   public void setEvaluate_list(EvaluateList evaluate_list) {
      this.evaluate_list = evaluate_list;
   }

   public int getIs_evaluate() {
      return is_evaluate;
   }

   public void setIs_evaluate(int is_evaluate) {
      this.is_evaluate = is_evaluate;
   }

   public int getCoupon_rid() {
      return coupon_rid;
   }

   public void setCoupon_rid(int coupon_rid) {
      this.coupon_rid = coupon_rid;
   }

   public int getMain_status() {
      return main_status;
   }

   public void setMain_status(int main_status) {
      this.main_status = main_status;
   }

   public int getIs_prepayment() {
      return is_prepayment;
   }

   public void setIs_prepayment(int is_prepayment) {
      this.is_prepayment = is_prepayment;
   }

   public int getBusiness_type() {
      return business_type;
   }

   public void setBusiness_type(int business_type) {
      this.business_type = business_type;
   }

   /**
    * Null until set; delivery details are held only by reference and never merged into the flat
    * fields.
    */
   private DeliveryInfoEntity delivery_info;

   public DeliveryInfoEntity getDelivery_info() {
      return delivery_info;
   }

   public String getCoupon_detail_name() {
      return coupon_detail_name;
   }

   public void setCoupon_detail_name(String coupon_detail_name) {
      this.coupon_detail_name = coupon_detail_name;
   }

   public void setDelivery_info(DeliveryInfoEntity delivery_info) {
      this.delivery_info = delivery_info;
   }

   public VehicleDataEntity getVehicle_data() {
      return vehicle_data;
   }

   public void setVehicle_data(VehicleDataEntity vehicle_data) {
      this.vehicle_data = vehicle_data;
   }

   private VehicleDataEntity vehicle_data;

   private DriverEntity driver_data;

   public DriverEntity getDriver_data() {
      return driver_data;
   }

   public void setDriver_data(DriverEntity driver_data) {
      this.driver_data = driver_data;
   }

   /**
    * Driver record nested under driver_data. Its strings default to "" and its ids to 0, so unset
    * values read as blank rather than null, unlike the outer flat driver fields.
    */
   public static class DriverEntity implements Serializable {

      /**
       * company_id : 0
       */
      private int id = 0;//id
      private String name = "";
      private String headimgurl = "";
      private int company_id = 0;
      private String mobile = "";




      public int getId() {
         return id;
      }

      public void setId(int id) {
         this.id = id;
      }

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }

      public String getMobile() {
         return mobile;
      }

      public void setMobile(String mobile) {
         this.mobile = mobile;
      }

      /**
       * getDriver_id and setDriver_id read and write the same id field as getId and setId; e.g.
       * setDriver_id(7) makes getId() return 7.
       */
      public int getDriver_id() {
         return id;
      }

      public void setDriver_id(int driver_id) {
         this.id = driver_id;
      }

      /**
       * Alias pair over name, just as the id pair above: setDriver_name("A") makes getName()
       * return "A".
       */
      public String getDriver_name() {
         return name;
      }

      public void setDriver_name(String driver_name) {
         this.name = driver_name;
      }

      public String getHeadimgurl() {
         return headimgurl;
      }

      public void setHeadimgurl(String headimgurl) {
         this.headimgurl = headimgurl;
      }

      public int getCompany_id() {
         return company_id;
      }

      public void setCompany_id(int company_id) {
         this.company_id = company_id;
      }
   }

   /**
    * Vehicle record nested under vehicle_data; unlike DriverEntity its strings have no defaults
    * and start null, and vehicle_id starts at 0.
    */
   public static class VehicleDataEntity implements Serializable {

      /**
       * vehicle_color : 白色
       */

      private int vehicle_id;
      /**
       * Independent of the outer car_number and car_plate fields; the class keeps no link between
       * them.
       */
      private String vehicle_number;
      private String vehicle_brand;
      private String vehicle_color;
      private String vehicle_version;


      public int getVehicle_id() {
         return vehicle_id;
      }

      public void setVehicle_id(int vehicle_id) {
         this.vehicle_id = vehicle_id;
      }

      public String getVehicle_number() {
         return vehicle_number;
      }

      public void setVehicle_number(String vehicle_number) {
         this.vehicle_number = vehicle_number;
      }

      public String getVehicle_brand() {
         return vehicle_brand;
      }

      public void setVehicle_brand(String vehicle_brand) {
         this.vehicle_brand = vehicle_brand;
      }

      public String getVehicle_color() {
         return vehicle_color;
      }

      public void setVehicle_color(String vehicle_color) {
         this.vehicle_color = vehicle_color;
      }

      public String getVehicle_version() {
         return vehicle_version;
      }

      public void setVehicle_version(String vehicle_version) {
         this.vehicle_version = vehicle_version;
      }
   }

   public String getOrder_id() {
      return order_id;
   }

   public void setOrder_id(String order_id) {
      this.order_id = order_id;
   }

   public String getUid() {
      return uid;
   }

   public void setUid(String uid) {
      this.uid = uid;
   }


   /**
    * Amounts are returned as stored: no getter subtracts coupon_price or adds thanks_fee or
    * cancel_fee, so any total has to be computed by the caller.
    */
   public double getPayable() {
      return payable;
   }

   public void setPayable(double payable) {
      this.payable = payable;
   }

   public int getCoupon_id() {
      return coupon_id;
   }

   public void setCoupon_id(int coupon_id) {
      this.coupon_id = coupon_id;
   }

   public double getCoupon_price() {
      return coupon_price;
   }

   public void setCoupon_price(double coupon_price) {
      this.coupon_price = coupon_price;
   }

   public String getFrom_area_id() {
      return from_area_id;
   }

   public void setFrom_area_id(String from_area_id) {
      this.from_area_id = from_area_id;
   }

   public String getFrom_city() {
      return from_city;
   }

   public void setFrom_city(String from_city) {
      this.from_city = from_city;
   }

   public String getFrom_location() {
      return from_location;
   }

   public String getFrom_latitude() {
      return from_latitude;
   }

   public void setFrom_latitude(String from_latitude) {
      this.from_latitude = from_latitude;
   }

   public String getFrom_longitude() {
      return from_longitude;
   }

   public void setFrom_longitude(String from_longitude) {
      this.from_longitude = from_longitude;
   }

   public String getTo_latitude() {
      return to_latitude;
   }

   public void setTo_latitude(String to_latitude) {
      this.to_latitude = to_latitude;
   }

   public String getTo_longitude() {
      return to_longitude;
   }

   public void setTo_longitude(String to_longitude) {
      this.to_longitude = to_longitude;
   }

   public void setFrom_location(String from_location) {
      this.from_location = from_location;
   }

   public String getTo_area_id() {
      return to_area_id;
   }

   public void setTo_area_id(String to_area_id) {
      this.to_area_id = to_area_id;
   }

   public String getTo_city() {
      return to_city;
   }

   public void setTo_city(String to_city) {
      this.to_city = to_city;
   }

   public String getTo_location() {
      return to_location;
   }

   public void setTo_location(String to_location) {
      this.to_location = to_location;
   }

   public String getMobile() {
      return mobile;
   }

   public void setMobile(String mobile) {
      this.mobile = mobile;
   }

   /**
    * Passenger count is text, so it needs parsing before arithmetic; the "1" default applies only
    * until a setter replaces it, and setUser_count(null) leaves it null.
    */
   public String getUser_count() {
      return user_count;
   }

   public void setUser_count(String user_count) {
      this.user_count = user_count;
   }

   public String getCtime() {
      return ctime;
   }

   public void setCtime(String ctime) {
      this.ctime = ctime;
   }

   public String getAppointment_time() {
      return appointment_time;
   }

   public void setAppointment_time(String appointment_time) {
      this.appointment_time = appointment_time;
   }

   /**
    * Backed by appointment_latest_time, declared further down, which also starts as "".
    */
   public String getAppointment_latest_time() {
      return appointment_latest_time;
   }

   public void setAppointment_latest_time(String appointment_latest_time) {
      this.appointment_latest_time = appointment_latest_time;
   }

   public int getStatus() {
      return status;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   private String appointment_latest_time = "";

   public String getApp_remark() {
      return app_remark;
   }

   public void setApp_remark(String app_remark) {
      this.app_remark = app_remark;
   }

   public int getPay_status() {
      return pay_status;
   }

   public void setPay_status(int pay_status) {
      this.pay_status = pay_status;
   }

   /**
    * Kept apart from is_evaluate; the class stores both and never relates one to the other.
    */
   private int evaluate_status;

   public int getIs_driver_pay() {
      return is_driver_pay;
   }

   public void setIs_driver_pay(int is_driver_pay) {
      this.is_driver_pay = is_driver_pay;
   }

   public String getThanks_fee() {
      return thanks_fee;
   }

   public void setThanks_fee(String thanks_fee) {
      this.thanks_fee = thanks_fee;
   }

   public int getEvaluate_status() {
      return evaluate_status;
   }

   public void setEvaluate_status(int evaluate_status) {
      this.evaluate_status = evaluate_status;
   }

   public int getOrder_type() {
      return order_type;
   }

   public void setOrder_type(int order_type) {
      this.order_type = order_type;
   }

   public int getVt_id() {
      return vt_id;
   }

   public void setVt_id(int vt_id) {
      this.vt_id = vt_id;
   }

   /**
    * order_type starts at 1 and vt_id at 0, so an order never given these values still reports
    * type 1.
    */
   private int order_type = 1;
   private int vt_id = 0;


   public String getThankpay_status() {
      return thankpay_status;
   }

   public void setThankpay_status(String thankpay_status) {
      this.thankpay_status = thankpay_status;
   }

   /**
    * Kept as text, unlike the int pay_status, so both kinds of status need separate handling.
    */
   private String thankpay_status;

   public String getTimelong() {
      return timelong;
   }

   public void setTimelong(String timelong) {
      this.timelong = timelong;
   }

   /**
    * Duration held as unparsed text; no unit is applied here.
    */
   private String timelong;

   public double getCancel_fee() {
      return cancel_fee;
   }

   public void setCancel_fee(double cancel_fee) {
      this.cancel_fee = cancel_fee;
   }

   /**
    * Cancellation fee is a double starting at 0.0, so an unset fee is indistinguishable from a
    * zero fee.
    */
   private double cancel_fee;

   public String getAvatar() {
      return avatar;
   }

   public void setAvatar(String avatar) {
      this.avatar = avatar;
   }

   private String avatar;

   public String getHeadimgurl() {
      return headimgurl;
   }

   public void setHeadimgurl(String headimgurl) {
      this.headimgurl = headimgurl;
   }

   public double getBalance() {
      return balance;
   }

   public void setBalance(double balance) {
      this.balance = balance;
   }


   /**
    * Defaults to 0.0 like the other double amounts, with no check against payable.
    */
   private double balance;
   /**
    * cancel_status : 30
    * tag : 1分钟前
    */
   /**
    * car_color : 黑色
    * car_time : 买车6个月
    */



   public String getDriver_name() {
      // Returns the flat driver_name field, not driver_data's name, so it can be null while
      // getDriver_data().getDriver_name() returns "".
      return driver_name;
   }

   public void setDriver_name(String driver_name) {
      this.driver_name = driver_name;
   }

   public String getCarinfo() {
      return carinfo;
   }

   public void setCarinfo(String carinfo) {
      this.carinfo = carinfo;
   }

   /**
    * car_plate and car_number are separate fields; each setter touches only its own.
    */
   public String getCar_plate() {
      return car_plate;
   }

   public void setCar_plate(String car_plate) {
      this.car_plate = car_plate;
   }

   public String getCar_time() {
      return car_time;
   }

   public void setCar_time(String car_time) {
      this.car_time = car_time;
   }

   public double getStart_price() {
      return start_price;
   }

   public void setStart_price(double start_price) {
      this.start_price = start_price;
   }
   /**
    * Declared after its accessors; as a double it starts at 0.0 when never set.
    */
   private double start_price;

   public String getBusiness_mobile() {
      return business_mobile;
   }

   public void setBusiness_mobile(String business_mobile) {
      this.business_mobile = business_mobile;
   }



   public String getDeparture() {
      return departure;
   }

   public void setDeparture(String departure) {
      this.departure = departure;
   }

   /**
    * Kept as text, separate from from_location and from_city; nothing here fills one from another.
    */
   private String departure;

   public String getSeats() {
      return seats;
   }

   public void setSeats(String seats) {
      this.seats = seats;
   }

   public String getCar_number() {
      return car_number;
   }

   public void setCar_number(String car_number) {
      this.car_number = car_number;
   }

   public String getRemark() {
      return remark;
   }

   public void setRemark(String remark) {
      this.remark = remark;
   }

   /**
    * Null until set; the nested type is held by reference only.
    */
   private VehicleTypeEntity vehicle_type;

   public VehicleTypeEntity getVehicle_type() {
      return vehicle_type;
   }

   public void setVehicle_type(VehicleTypeEntity vehicle_type) {
      this.vehicle_type = vehicle_type;
   }

   /**
    * Separate from business_mobile and mobile; each is read and written on its own.
    */
   private String passenger_service_tel;

   public String getPassenger_service_tel() {
      return passenger_service_tel;
   }

   public void setPassenger_service_tel(String passenger_service_tel) {
      this.passenger_service_tel = passenger_service_tel;
   }
   //    出行方式
   private int travel_type;

   public int getTravel_type() {
      return travel_type;
   }

   public void setTravel_type(int travel_type) {
      this.travel_type = travel_type;
   }

   //车型
   private String car_type;

   public String getCar_type() {
      return car_type;
   }

   public void setCar_type(String car_type) {
      this.car_type = car_type;
   }

   //实时约车的类型
   private int realtime_type;

   /**
    * Starts at 0 when unset, as all int codes here do, so 0 cannot be told apart from a missing
    * value.
    */
   public int getRealtime_type() {
      return realtime_type;
   }

   public void setRealtime_type(int realtime_type) {
      this.realtime_type = realtime_type;
   }

   private int driver_count;

   /**
    * Plain int starting at 0; this class never counts driver_data entries to derive it.
    */
   public int getDriver_count() {
      return driver_count;
   }

   public void setDriver_count(int driver_count) {
      this.driver_count = driver_count;
   }
}
