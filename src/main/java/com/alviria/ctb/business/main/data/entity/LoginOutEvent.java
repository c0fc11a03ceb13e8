/*
 * Has no fields, so the type of an instance is all it carries.
 */
package com.alviria.ctb.business.main.data.entity;

public class LoginOutEvent {

    public LoginOutEvent() {
    }
}
