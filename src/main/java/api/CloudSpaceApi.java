package api;

import com.elsavia.tjapp.entity.response.CloudFileInfo;
import com.elsavia.tjapp.entity.response.CloudSizeInfo;
import com.elsavia.tjapp.net.retrofit.BaseVo;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Cloud space of the signed-in user: its size, and a new cloud file that an upload then fills
 * (the chunks go to CloudStreamService/v1/cloud_files/{fileId}/chunks/, see HttpsUploadFileEngine).
 */
public interface CloudSpaceApi {

    @GET("CloudStreamService/v1/space")
    Observable<BaseVo<CloudSizeInfo>> getSpaceSize();

    @POST("CloudStreamService/v1/cloud_files")
    Observable<BaseVo<CloudFileInfo>> createCloudFile(@Query("type") String type, @Body RequestBody body);
}
