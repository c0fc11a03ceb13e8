/*
 * Login response type: a BaseNetEntity whose payload type is UserEntity.
 */
package com.alviria.ctb.business.login.data.entity;

import com.alviria.common.source.network.entity.BaseNetEntity;

public class LoginNetEntity extends BaseNetEntity<UserEntity> {
}
