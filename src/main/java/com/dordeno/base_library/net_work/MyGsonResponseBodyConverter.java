/*
 * Converts a Retrofit response body into T after first checking the common result code. The body
 * is read once into a string and parsed as BaseResult to get the code. The same text is then fed
 * to the type adapter through a fresh reader.
 */
package com.dordeno.base_library.net_work;

import com.dordeno.base_library.base.BaseResult;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义Gson Converter
 */
public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private TypeAdapter<T> adapter;

    MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept here and replayed to the adapter below.
        String response = value.string();
        //请求前校验，错误码直接抛出
        final BaseResult baseResult = gson.fromJson(response, BaseResult.class);
        // Codes -3 and -2 stop conversion with an ApiException that carries the server message;
        // every other code is parsed normally.
        switch (baseResult.getCode()) {
            case -3:
            case -2:
                value.close();
                throw new ApiException(baseResult.getCode(), baseResult.getMsg());
        }

        MediaType mediaType = value.contentType();
        // Re-encodes the text with the body's declared charset, defaulting to UTF-8, so the reader
        // decodes it back to the same characters.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(bis, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closes the body whether or not the adapter throws.
            value.close();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
