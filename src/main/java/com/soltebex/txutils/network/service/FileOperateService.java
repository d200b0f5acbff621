package com.soltebex.txutils.network.service;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.model.TxFile;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit multipart upload: the two strings go as named text parts and the file as its own part.
 * The full URL in the annotation overrides the configured base URL.
 */
public interface FileOperateService {

    @Multipart
    @POST("https://files.example/pu/upload.php")
    CallWrapper<TxFile> uploadFile(@Part("filename") String fileName, @Part("name") String name,
                                   @Part MultipartBody.Part file);
}
