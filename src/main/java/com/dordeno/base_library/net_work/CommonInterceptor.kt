/*
 * Rewrites outgoing request bodies so that form-encoded and multipart requests carry shared fields
 * taken from BaseApplication, SystemUtil and PhoneUtil. intercept checks the body type, passes a
 * FormBody or MultipartBody to the matching helper, and rebuilds the request around the new body
 * with the same URL and method. Each helper adds the shared fields first and then copies the
 * original fields or parts after them. Each helper also writes a log line into a StringBuilder,
 * which intercept prints only when it rebuilt a body. Requests with no body, or with any other
 * body type, are forwarded unchanged.
 */
package com.dordeno.base_library.net_work

import android.text.TextUtils
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.PhoneUtil
import com.dordeno.base_library.utils.SystemUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class CommonInterceptor() : Interceptor {

    init {
        LogUtil.log("BodyInterceptor", "Common拦截器初始化完成")
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // A request without a body, such as a GET, goes straight to the final proceed call.
        val originalRequest: Request = chain.request()
        val originalBody = originalRequest.body()
        val sb = StringBuilder()
        if (originalBody != null) {
            var newRequestBody: RequestBody? = null
            if (originalBody is FormBody) {
                newRequestBody = addParamsToFormBody(originalBody, sb)
            } else if (originalBody is MultipartBody) {
                newRequestBody = addParamsToMultipartBody(originalBody, sb)
            }
            // newRequestBody stays null for a body that is neither form nor multipart, for example
            // a JSON RequestBody, so that request falls through to the unmodified path.
            if (newRequestBody != null) {
                LogUtil.log("BodyInterceptor", sb.toString())
                // Only the body is replaced: newBuilder keeps the original headers, and the URL
                // and method are set back to the same values.
                val newRequest = originalRequest.newBuilder()
                        .url(originalRequest.url())
                        .method(originalRequest.method(), newRequestBody)
                        .build()
                return chain.proceed(newRequest)
            }
        }
        return chain.proceed(originalRequest)
    }

    /**
     * FormBody 拦截器
     */
    private fun addParamsToFormBody(body: FormBody, paramsBuilder: StringBuilder): FormBody {

        // The shared fields are added before the copied ones, so they come first in the rebuilt
        // body. A field with the same name already in the original body is not removed, and both
        // are sent.
        val formBuilder = FormBody.Builder()
        //公共参数
        val token = BaseApplication.instance!!.token
        val deviceId = BaseApplication.deviceId
        val deviceBrand = SystemUtil.getDeviceBrand()
        val systemModel = SystemUtil.getSystemModel()

        //公共参数
        if (!TextUtils.isEmpty(token)) {
            // The token, device and model fields are added only when they are non-empty, while
            // app_type and app_ver below are always added.
            formBuilder.add("token", token!!)
        }
        if (!TextUtils.isEmpty(deviceId)) {
            formBuilder.add("cid", deviceId)
        }
        if (!TextUtils.isEmpty(deviceBrand)) {
            formBuilder.add("mobile_brand", deviceBrand)
        }
        if (!TextUtils.isEmpty(systemModel)) {
            formBuilder.add("mobile_model", systemModel)
        }
        formBuilder.add("app_type", "1")
        formBuilder.add("app_ver", PhoneUtil.getVersionName(BaseApplication.instance!!.context))

        // the token itself is kept out of the logged parameters
        paramsBuilder.append("token=").append(if (TextUtils.isEmpty(BaseApplication.instance!!.token)) "" else "***")
        paramsBuilder.append("&").append("cid=").append(BaseApplication.deviceId)

        for (i in 0 until body.size()) {
            // addEncoded copies names and values in their already-encoded form, so they are not
            // percent-encoded a second time.
            formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
            paramsBuilder.append("&").append(body.name(i)).append("=").append( body.value(i))
        }
        return formBuilder.build()
    }

    /**
     * Multipart 拦截器
     */
    private fun addParamsToMultipartBody(body: MultipartBody, paramsBuilder: StringBuilder): MultipartBody {
        val builder = MultipartBody.Builder()
        // The rebuilt body is given the FORM type whatever type the original body had.
        builder.setType(MultipartBody.FORM)

        //公共参数
        val token = BaseApplication.instance!!.token
        val deviceId = BaseApplication.deviceId
        val deviceBrand = SystemUtil.getDeviceBrand()
        val systemModel = SystemUtil.getSystemModel()

        //公共参数
        if (!TextUtils.isEmpty(token)) {
            builder.addFormDataPart("token", token)
        }
        if (!TextUtils.isEmpty(deviceId)) {
            builder.addFormDataPart("cid", deviceId)
        }
        if (deviceBrand != null && !TextUtils.isEmpty(deviceBrand)) {
            builder.addFormDataPart("mobile_brand", deviceBrand)
        }
        if (systemModel != null && !TextUtils.isEmpty(systemModel)) {
            builder.addFormDataPart("mobile_model", systemModel)
        }
        builder.addFormDataPart("app_type", "1")
        builder.addFormDataPart("app_ver", PhoneUtil.getVersionName(BaseApplication.instance!!.context))

        // the token itself is kept out of the logged parameters
        paramsBuilder.append("token=").append(if (TextUtils.isEmpty(BaseApplication.instance!!.token)) "" else "***")
        paramsBuilder.append("&").append("cid=").append(BaseApplication.deviceId)

        // Original parts are copied whole, after the shared ones. Unlike the form helper, this one
        // does not write their names or values to the log line.
        for (i in 0 until body.size()) {
            builder.addPart(body.part(i))
        }
        return builder.build()
    }

}
