/*
 * Retrofit interface for document transfer: GET any full URL with or without query params,
 * multipart uploads to fixed document paths or to a caller-given URL, and file download. Calls
 * return Retrofit Call objects, mostly wrapping the raw ResponseBody so callers read the bytes
 * themselves; uploadDocument instead parses the reply into a wrapped document entity.
 */
package app.net;

import com.elsavia.tjapp.entity.response.BaseVo;
import com.elsavia.tjapp.entity.response.DocEntity;

import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;

public interface DocumentService {

    /**
     * 根据不同Api获取文件以及其它数据
     */
    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    /**
     * 根据不同Api获取文件以及其它数据
     */
    @GET
    Call<ResponseBody> fetchUrlWithParams(@Url String url, @QueryMap Map<String, String> params);

    /**
     * 文档上传
     */
    @Multipart
    @POST("TranslationService/v1/documents")
    Call<ResponseBody> createDocument(@Part MultipartBody.Part part);

    /**
     * Posts a list of multipart parts to a URL chosen by the caller.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadParts(@Url String url, @Part List<MultipartBody.Part> part);

    /**
     * 文档上传
     */
    @Multipart
    @POST("TranslationService/v1/documents/uploadDocument")
    Call<BaseVo<DocEntity>> uploadDocument(@Part MultipartBody.Part part);

    /**
     * 下载文件
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @GET("StoreOrderService/v1/products")
    Call<ResponseBody> test();

}
