/*
 * Turns any Throwable from a network call into a ResponseThrowable holding a numeric code and a
 * user-facing Chinese message. handleException tests the error against a fixed chain of types;
 * HTTP errors keep their status code, a ServerException keeps its own code and message, and every
 * other case gets one of the Error constants. BaseNetWorkSubscriber uses the result to build the
 * FailedNetEntity passed to callbacks.
 */
package com.alviria.common.source.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.alviria.common.source.network.entity.ErrorNetEntity;
import com.alviria.helper.JsonParseUtil;
import com.alviria.helper.string.StringUtil;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {
  /**
   * 未授权
   */
  private static final int UNAUTHORIZED = 401;
  /**
   * 禁止访问
   */
  private static final int FORBIDDEN = 403;
  /**
   * 资源未找到
   */
  private static final int NOT_FOUND = 404;
  /**
   * 内部服务错误
   */
  private static final int INTERNAL_SERVER_ERROR = 500;
  /**
   * 坏网关
   */
  private static final int BAD_GATEWAY = 502;
  /**
   * 服务器不可用
   */
  private static final int SERVICE_UNAVAILABLE = 503;
  /**
   * 网关超时
   */
  private static final int GATEWAY_TIMEOUT = 504;
  /**
   * 请求超时
   */
  private static final int REQUEST_TIMEOUT = 408;

  public static ResponseThrowable handleException(Throwable e) {
    final ResponseThrowable ex;
    if (e instanceof HttpException) {
      //HTTP错误

      HttpException httpException = (HttpException) e;
      ex = new ResponseThrowable(e, Error.HTTP_ERROR);
      // The HTTP status replaces the HTTP_ERROR code given to the constructor, so a 401 is
      // reported as code 401, not 1003.
      ex.code = httpException.code();
      // Integer division groups statuses by class: 404/100 is 4 and 503/100 is 5. Only 4xx takes
      // the first branch; every other status goes to default.
      switch (httpException.code() / 100) {
        case 4:
          {
            //客户端错误，读取服务器返回的错误信息
            if (NOT_FOUND == httpException.code()) {
              ex.message = "服务器端数据不存在";
            }else {
              // For 4xx other than 404, the server's error JSON supplies the message. If the body
              // is null the message is left unset; an unreadable one gives "未知错误".
              ResponseBody responseBody = httpException.response().errorBody();
              if (responseBody != null) {
                try {
                  String jsonResult = new String(responseBody.bytes());
                  if (StringUtil.isEmpty(jsonResult)) {
                    ex.message = "未知错误";
                  } else {
                    ErrorNetEntity errorNetEntity =
                       JsonParseUtil.jsonToMode(jsonResult, ErrorNetEntity.class);
                    // Expects a body holding an error object with a message; if getError() returns
                    // null, the NullPointerException is caught below and the message becomes the
                    // unknown-error text.
                    ex.message = errorNetEntity.getError().getMessage();
                  }
                } catch (Exception exception) {
                  exception.printStackTrace();
                  ex.message = "未知错误";
                }
              }
            }
            // Without this return the case would fall through into default and overwrite the
            // message with the generic network-error text.
            return ex;
          }

        default: {
          ex.message = "网络错误";  //均视为网络错误
        }
      }
      return ex;
    } else if (e instanceof ServerException) {
      ServerException resultException = (ServerException) e;
      // The server's own code becomes the ResponseThrowable code, so callers may see codes outside
      // the Error constants.
      ex = new ResponseThrowable(resultException, resultException.code);
      ex.message = resultException.message;
      return ex;
    } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
      //解析错误

      ex = new ResponseThrowable(e, Error.PARSE_ERROR);
      ex.message = "解析错误";
      return ex;

    } else if (e instanceof ConnectException) {
      //连接失败
      ex = new ResponseThrowable(e, Error.NETWORD_ERROR);
      ex.message = "连接失败";
      return ex;
    } else if (e instanceof SSLHandshakeException) {
      //证书验证失败
      ex = new ResponseThrowable(e, Error.SSL_ERROR);
      ex.message = "证书验证失败";
      return ex;
    } else if (e instanceof NoRouteToHostException) {
      //网络不可用
      ex = new ResponseThrowable(e, Error.HOST_ERROR);
      ex.message = "网络错误，请重启wifi或者重启手机";
      return ex;
    } else if (e instanceof UnknownHostException) {
      //网络不可用
      ex = new ResponseThrowable(e, Error.HOST_ERROR);
      ex.message = "服务器异常，请稍后重试";
      return ex;
    } else if (e instanceof NullPointerException) {
      //空指针异常
      ex = new ResponseThrowable(e, Error.PARSE_ERROR);
      // Null dereferences are treated as malformed server data and share PARSE_ERROR 1001 with the
      // JSON parse failures.
      ex.message = "后台数据解析错误";
      return ex;
    }
    else {
      // Any type not matched above, such as a socket timeout, gets UNKNOWN 1000.
      ex = new ResponseThrowable(e, Error.UNKNOWN);
      ex.message = "未知错误";
      return ex;
    }
  }

  /**
   * 约定异常
   */
  public class Error {
    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;
    /**
     * 网络错误
     */
    public static final int NETWORD_ERROR = 1002;
    /**
     * 协议出错
     */
    public static final int HTTP_ERROR = 1003;
    /**
     * 证书出错
     */
    public static final int SSL_ERROR = 1005;
    //主机不可达
    public static final int HOST_ERROR = 1006;

    /**
     * 未找到基类
     */
    public static final int NOT_FONUD_BASE_CLASS = 2001;

    //没有网络
    public static final int NOT_NET_WORK = 1007;
  }

  /**
   * Carries a server-side code and message; handleException copies both fields unchanged.
   */
  public class ServerException extends RuntimeException {
    public int code;
    public String message;
  }

  /**
   * code and message are public fields filled by handleException; message is separate from
   * getMessage(), which here reports the wrapped cause.
   */
  public static class ResponseThrowable extends Exception {

    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
      super(throwable);
      this.code = code;
    }
  }
}
