/*
 * Response type for binding a phone, carrying an untyped Object payload.
 */
package com.alviria.ctb.business.phone.data.entiy;

import com.alviria.common.source.network.entity.BaseNetEntity;

public class BindPhoneNetEntity extends BaseNetEntity<Object> {
}
