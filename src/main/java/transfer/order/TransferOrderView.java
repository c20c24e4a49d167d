/*
 * Callback contract between OrderPresenter and the screen, with one success method and one error
 * method for each request. Error methods take a retCode and message, which may be empty strings,
 * or "-1" when there is no server code.
 */
package transfer.order;

import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.entity.response.AudioOrderEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.ToManualResEntity;

import java.util.ArrayList;

/**
 * The second argument of showFreeOrder receives the source value passed to loadFreeOrder, not the
 * request type.
 */
public interface TransferOrderView extends ViewContract {
    /**
     * 加载免单类型成功
     */
    void showFreeOrder(boolean freeOrder, int type);

    /**
     * 加载 获取免单类型 失败
     */
    void showFreeOrderError();

    /**
     * 显示拷贝文案
     */
    void showCopyWritings(ArrayList<CopyWritingsEntity> lists);

    /**
     * 获取拷贝文案失败
     */
    void onCopyWritingsError(String retCode, String message);

    /**
     * 提交 获取音频转写订单成功
     */
    void showAudioOrder(AudioOrderEntity response);

    /**
     * 音频订单提交失败
     */
    void onAudioOrderError(String retCode, String message);

    /**
     * 显示 订单详情
     */
    void showOrderDetail(OrderDetailEntity mView);

    /**
     * 订单详情请求失败
     */
    void onOrderDetailError(String retCode, String message);


    /**
     * 显示 重新提交 结果
     */
    void showReTransResult(ToManualResEntity mView);

    /**
     * 重新提交失败
     */
    void onReTransError(String retCode, String message);


    /**
     * 显示 提交转人工后的结果
     */
    void showManualResult(ToManualResEntity mView);

    /**
     * 提交失败
     */
    void onManualError(String retCode, String message);


}
