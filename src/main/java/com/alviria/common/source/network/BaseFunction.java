package com.alviria.common.source.network;

import com.google.gson.JsonParseException;
import com.alviria.common.source.network.callback.HttpRespondResultCallBack;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.helper.JsonParseUtil;
import com.alviria.helper.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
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
    // Reads the whole body into memory using the platform default charset. This happens outside
    // the try, so read errors reach the Rx stream and not the callback.
    final String jsonResult = new String(t.bytes());
    try {
      //用于性能检测
      long setTime = System.currentTimeMillis();
      // The callback's direct superclass must carry a type argument. For example, an anonymous
      // `new HttpRespondResultCallBack<UserEntity>() {}` yields UserEntity. Without one, the cast
      // fails and is reported below as code 1000.
      Type type = ((ParameterizedType) (mCallback.getClass().getGenericSuperclass())).getActualTypeArguments()[0];
      // The measured time covers only the reflective type lookup, not the JSON parsing.
      LogUtil.info(TAG, "time:" + (System.currentTimeMillis() - setTime) + "\n Thread:" + Thread.currentThread());

      return JsonParseUtil.jsonToMode(jsonResult, type);
    } catch (final Exception exception) {
      // The failure is reported on the main thread, while the apply method itself returns on the
      // calling thread.
      Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
        @Override
        public void accept(Integer integer) throws Exception {
          if (exception instanceof JsonParseException) {
            Throwable throwable = new Throwable("parsing exception");

            // 1001 matches ExceptionHandle.Error.PARSE_ERROR; the parser's message is passed
            // through.
            FailedNetEntity failedNetEntity = new FailedNetEntity(1001,exception.getMessage());

            mCallback.onFailure(throwable, failedNetEntity);
            LogUtil.error(TAG,"JsonParseException: " + LogUtil.getStackTrace(exception) + "jsonResult: " + jsonResult);

          } else {
            Throwable throwable = new Throwable( "other exception");
            // 1000 matches ExceptionHandle.Error.UNKNOWN. The original exception appears only in
            // the log.
            FailedNetEntity failedNetEntity = new FailedNetEntity(1000,"other exception");
            mCallback.onFailure(throwable, failedNetEntity);
            LogUtil.error(TAG,"OtherException: " + LogUtil.getStackTrace(exception) + "jsonResult: " + jsonResult);
          }
        }
      });
    }
    return null;
  }
}
