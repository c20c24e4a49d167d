package app.net;

import com.elsavia.tjapp.entity.response.BaseVo;
import com.elsavia.tjapp.entity.response.DocEntity;

import ej.o_2;
import ej.q_2;
import ej.u_2;
import ej.y_2;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Most calls return a raw ResponseBody for callers to parse or stream themselves; only
 * uploadDocument is converted to BaseVo.
 */
public interface DocumentService {

    /**
     * 根据不同Api获取文件以及其它数据
     */
    @ej.f_2
    Call<ResponseBody> fetchUrl(@y_2 String url);

    /**
     * 根据不同Api获取文件以及其它数据
     */
    @ej.f_2
    Call<ResponseBody> fetchUrlWithParams(@y_2 String url, @u_2 Map<String, String> params);

    /**
     * 文档上传
     */
    @ej.l_2
    @o_2("TranslationService/v1/documents")
    Call<ResponseBody> createDocument(@q_2 MultipartBody.Part part);

    /**
     * Takes the full target url from the caller and sends every part in list order.
     */
    @ej.l_2
    @o_2
    Call<ResponseBody> uploadParts(@y_2 String url, @q_2 List<MultipartBody.Part> part);

    /**
     * 文档上传
     */
    @ej.l_2
    @o_2("TranslationService/v1/documents/uploadDocument")
    Call<BaseVo<DocEntity>> uploadDocument(@q_2 MultipartBody.Part part);

    /**
     * 下载文件
     */
    @ej.f_2
    Call<ResponseBody> downloadFile(@y_2 String url);

    @ej.f_2("StoreOrderService/v1/products")
    Call<ResponseBody> test();

}
