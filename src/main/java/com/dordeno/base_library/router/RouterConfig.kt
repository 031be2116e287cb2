/*
 * Holds the route path strings for ARouter lookups such as those in ARouterUtils. They are
 * declared const, so they are compile-time constants and can also be used as annotation arguments.
 */
package com.dordeno.base_library.router

object RouterConfig {

    /**
     * Paths follow ARouter's /group/name form. ARouter takes the first segment as the group by
     * default and loads a group's route table the first time one of its paths is used, so routes
     * that share a prefix such as /login_register are loaded together.
     */
    const val LOGIN = "/login_register/LoginActivity"
    const val BINDMOBILE = "/login_register/BindMobileActivity"
    const val LOGOFFACCOUNT_ACTIVITY = "/login_register/LogOffAccountActivity"
    const val SPLASH = "/app/SplashActivity"
    const val GUIDE = "/app/GuideWelcomeActivity"
    const val INTERCITY = "/intercity_main/IntercityFragment"
    const val INTERCITY_ORDER = "/intercity_order/PushIntercityOrderActivity"
    const val FLASH_ORDER_DETAIL = "/flash_order/FlashOrderActivity"
    const val TAXI_ORDER_DETAIL = "/city_order/TaxiOrderActivity"
    const val INTERCITY_CHOOSE_ADDRESS =
        "/intercity_main/IntercityChooseAddressActivity"
    const val CITY_ORDER = "/city_order/PushCityOrderActivity"
    const val CITY_ORDER_DETAIL = "/city_order/CityOrderActivity"
    const val SETTING = "/setting/SettingActivity"
    const val LOOKPICKUPAREA = "/intercity_main/PickUpAreaActivity"
    const val CONTACTS = "/mine/EmergencyContactEditActivity"
    const val CONTACTSLIST = "/mine/EmergencyContactActivity"
    const val AUTH = "/auth/AuthStatusActivity"
    const val QUICKLYAUTH = "/auth/QuicklyAuthActivity"
    const val SUCCESSAUTH = "/auth/AuthSuccessActivity"
    /**
     * These two routes use the /intercity group, which is separate from /intercity_main and
     * /intercity_order, so each of those groups is loaded on its own.
     */
    const val CLIENTWAITDRIVER =
        "/intercity/ClientWaitDriverActivity"
    const val CLIENTORDERDETAILS =
        "/intercity/ClientOrderDetailActivity"
    const val MESSAGE = "/message/MessageActivity"
    const val MAIN = "/app/IndexActivity"
    const val FEEDBACK = "/mine/FeedBackActivity"
    /**
     * The constant name and the target class differ here: COUPONLIST resolves to CommonActivity
     * under /intercity_main.
     */
    const val COUPONLIST = "/intercity_main/CommonActivity"
    const val MAKEINVOICE_ACTIVITY = "/mine/MakeInvoiceActivity"
    const val CALL110 = "/mine/QuickCall110"
    const val FLASH_CHOOSE_ADDRESS="/flash_chooseaddress/FlashChooseAddressActivity"
    const val FLASHCLIENTWAITDRIVER =
        "/flash_wait/FlashClientWaitActivity"
    const val FLASH_INTERCITY_ORDER = "/flash/PushIntercityFlashOrderActivity"
    const val FLASH_PERSON_INFORMATION = "/flash_person_information/FillPersonInformationActivity"
}
