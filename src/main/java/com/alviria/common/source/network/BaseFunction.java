package com.alviria.common.source.network;

import com.alviria.common.source.network.callback.HttpRespondResultCallBack;
import com.alviria.helper.JsonParseUtil;
import com.alviria.helper.log.LogUtil;

import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * @description 网络请求返回数据的转换操作
 */
public class BaseFunction<R, T extends ResponseBody> implements Function<T, R> {

  private HttpRespondResultCallBack mCallback;

  private static final String TAG = "BaseFunction";

  public BaseFunction(
      HttpRespondResultCallBack callback) {
    mCallback = callback;
  }

  /**
   * Converts a raw response body into R. The target type comes from the callback's generic
   * superclass.
   */
  @Override public R apply(T t) throws Exception {
    // Reads the whole body into memory using the platform default charset.
    final String jsonResult = new String(t.bytes());
    try {
      //用于性能检测
      long setTime = System.currentTimeMillis();
      // The callback's direct superclass must carry a type argument. For example, an anonymous
      // `new HttpRespondResultCallBack<UserEntity>() {}` yields UserEntity. Without one, the cast
      // fails and the subscriber reports it as code 1000.
      Type type = ((ParameterizedType) (mCallback.getClass().getGenericSuperclass())).getActualTypeArguments()[0];
      // The measured time covers only the reflective type lookup, not the JSON parsing.
      LogUtil.info(TAG, "time:" + (System.currentTimeMillis() - setTime) + "\n Thread:" + Thread.currentThread());

      return JsonParseUtil.jsonToMode(jsonResult, type);
    } catch (final Exception exception) {
      // Rethrown so that BaseNetWorkSubscriber reports the failure once, with its Disposable.
      LogUtil.error(TAG, "Parse failed: " + LogUtil.getStackTrace(exception) + "jsonResult: " + jsonResult);
      throw exception;
    }
  }
}
