/*
 * Builds a multipart form from text fields and files and posts it synchronously through the common
 * library's shared OkHttp client. It returns the response body as text, and the calling thread
 * blocks until the server answers.
 */
package com.talrodex.utils.api;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.caldavel.finance.commonlibrary.api.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * 同步的 multipart 表单上传，须在工作线程调用。
 */
public class OkHttp3Helper {

    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");

    public OkHttp3Helper(Context context) {
    }

    /**
     * 提交文字字段和文件，返回服务器的响应内容；非 2xx 的响应抛出异常。
     */
    public String postMultiPartToServer(String url, ArrayMap<String, String> fields, ArrayMap<String, File> files) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (fields != null) {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                // A null field value is sent as an empty text part.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // Read before sending: a file that cannot be read fails here, not halfway through
                // a request whose connection would then be reused.
                byte[] bytes;
                try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                    bytes = source.readByteArray();
                }
                // Each file part carries the file's own name and the octet-stream type, and the
                // whole file is held in memory.
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE_FILE, bytes));
            }
        }
        Request request = new Request.Builder()
                .url(OkHttpUtils.mapUrl(url))
                .post(builder.build())
                .build();
        // try-with-resources closes the response, which releases its connection even when the
        // error below is thrown.
        try (Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute()) {
            // The body is read before the status check so that the exception message can include
            // the server's error text.
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("upload failed, response code is : " + response.code() + ", body : " + body);
            }
            return body;
        }
    }
}
