/*
 * Typed base for response callbacks: onNotify takes a ResponseBean2 and, when its error code is
 * "000", parses its data as JSON into the class given to the constructor, then routes the outcome
 * to onSuccess, onError or onFailure. Subclasses supply only onSuccess and onFailure.
 */
package listeners;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.ResponseBean2;
import log.AppLogger;

public abstract class ResponseHandler<T> implements ResponseListener{
    private Class<T> entityType;
	public ResponseHandler(Class<T> cls){
		entityType = cls;
	}
	/**
	 * Returns null when Gson throws, after logging the exception; the method uses its cls
	 * argument, not the stored entityType.
	 */
	public T parseJson(String jsonStr, Class<T> cls) {
		T entity = null;
		try{
			Gson gson = new Gson();
			entity = gson.fromJson(jsonStr, cls);
		} catch(Exception e) {
			AppLogger.error("captch", "" + e);
		}
		return entity;
	}

	@Override
	public void onNotify(ResponseBean2 response) {
        String code, onResponse;
		if (response == null) return;
		code = response.getErrCode();
		onResponse = response.getData();
		AppLogger.debug("ResponseResultImpl", "onNotify code:"+ code+"  onResponse:"+onResponse);
		if("000".equals(code)){
			BaseResult res;
			T result = parseJson(onResponse, entityType);
			if(result != null){
				// Only a BaseResult entity can reach onSuccess; any other parsed type goes to
				// onFailure with code "000" and the raw data.
				if(result instanceof BaseResult){
					res = (BaseResult)result;
					if(res.isSuc()){
						onSuccess(result);
					} else {
						onError(res.getErrCode());
					}
				} else {
					onFailure(code, onResponse);
				}
			} else {
				onFailure(code, onResponse);
			}
		}else {
			onFailure(code, onResponse);
		}
	}

	/**
	 * Turns an integer error into onFailure with its decimal text and an empty message; for
	 * example, 5 gives ("5", "").
	 */
	@Override
	public void onError(int error) {
		onFailure("" + error, "");
	}

    /**
     * 成功回调的方法
     *
     * @param result （T）泛型返回的实体类
     */
    protected abstract void onSuccess(T result);

    /**
     * 失败后回调的方法
     *
     * @param errorCodeNum 失败时的错误码
     * @param errorMessage 失败后的提示语
     */
    protected abstract void onFailure(String errorCodeNum, String errorMessage);
}
