/*
 * Receives the outcome of SearchAddress.search: the converted places, or the failure code and
 * message that MapWebService produced.
 */
package com.alviria.common.address;

import java.util.List;

/**
 * 地址搜索回调, called on the main thread; the list is never null.
 */
public interface IOnSearchAddressCallBack {

    void onSearchAddress(List<SearchAddressBean> searchAddressBeans);

    void onSearchFail(int errorCode, String error);
}
