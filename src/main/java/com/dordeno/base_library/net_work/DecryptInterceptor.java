/*
 * Rewrites each HTTP response body so that an encrypted data field reaches later parsers as plain
 * JSON. After the chain proceeds, the body is read as text. When its data object carries both
 * parameter_key and parameter_data, SecurityTools.decrypt turns them into a string that replaces
 * data, and that string is parsed as JSON when it looks like an object or array. Bodies without
 * those keys, or bodies that are not JSON, pass on with the same text in a fresh body. A failure
 * after decryption starts reaches the caller as an IOException.
 */
package com.dordeno.base_library.net_work;

import com.alibaba.fastjson.JSONObject;
import com.dordeno.base_library.utils.security.SecurityTools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;


/**
 * 解密器
 */
public class DecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        try {
            // logForResponse wraps its errors in IllegalStateException; converting them to
            // IOException keeps them on the error type that intercept declares.
            return logForResponse(response);
        } catch (IllegalStateException e) {
            throw new IOException(e);
        }
    }

    private Response logForResponse(Response response) {
        try {
            //===>响应信息<===
            Response.Builder builder = response.newBuilder();
            Response clone = builder.build();
            ResponseBody body = clone.body();
            if (body != null) {
                MediaType mediaType = clone.body().contentType();
                if (mediaType != null) {
                    // Reading the text consumes the original body, which is why a new body is
                    // built below whenever a content type exists; with no content type the
                    // response passes through untouched.
                    String resp = body.string();
                    // Records whether decryption began, so that only failures after both keys were
                    // found abort the request.
                    boolean encrypted = false;
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(resp);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        //解密
                        if (jsonObject1.containsKey("parameter_key")) {
                            if (jsonObject1.containsKey("parameter_data")) {
                                encrypted = true;
                                String key = jsonObject1.getString("parameter_key");
                                String data = jsonObject1.getString("parameter_data");
                                String response_body = SecurityTools.decrypt(key, data);
                                // Example: the decrypted text {"a":1} becomes the object {"a":1}
                                // under data, while text such as ok stays a plain string.
                                String trimmed = response_body.trim();
                                Object value = response_body;
                                if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                                    value = JSONObject.parse(trimmed);
                                }
                                jsonObject.put("data", value);
                                resp = JSONObject.toJSONString(jsonObject);
                            }
                        }
                    } catch (Exception e) {
                        // Errors raised before both keys are seen, such as non-JSON text or a
                        // missing data object, are swallowed, and resp keeps the original text.
                        if (encrypted) {
                            throw new IllegalStateException(e);
                        }
                    }

                    // Reuses the original media type so that downstream converters see the same
                    // content type.
                    ResponseBody newBody = ResponseBody.create(mediaType, resp);
                    response = response.newBuilder().body(newBody).build();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }


        return response;
    }
}
