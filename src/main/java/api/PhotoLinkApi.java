package api;

import com.elsavia.tjapp.entity.PhotoLinkEntity;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Asks the media service for a batch of image upload links (the body names how many).
 */
public interface PhotoLinkApi {

    @POST("/AudioStreamService/v1/imageUploadLinks")
    Observable<PhotoLinkEntity> createImageUploadLinks(@Body RequestBody body);
}
