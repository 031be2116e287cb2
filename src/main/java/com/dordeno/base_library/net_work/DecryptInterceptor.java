package com.dordeno.base_library.net_work;

import com.alibaba.fastjson.JSONObject;
import com.dordeno.base_library.utils.security.SecurityTools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 解密器
 */
public class DecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return logForResponse(response);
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
                    String resp = body.string();
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(resp);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        //解密
                        if (jsonObject1.containsKey("parameter_key")) {
                            if (jsonObject1.containsKey("parameter_data")) {
                                String key = jsonObject1.getString("parameter_key");
                                String data = jsonObject1.getString("parameter_data");
                                String response_body = SecurityTools.decrypt(key, data);
                                jsonObject.put("data", response_body);
                                resp = StringEscapeUtils.unescapeJava(JSONObject.toJSONString(jsonObject));
                                resp = resp.replace("\"{", "{").replace("}\"", "}").replace("\"[", "[").replace("]\"", "]");
                            }
                        }
                    } catch (Exception e) {

                    }

                    ResponseBody newBody = ResponseBody.create(mediaType, resp);
                    response = response.newBuilder().body(newBody).build();
                }
            }
        } catch (Exception e) {
        }


        return response;
    }
}
