/*
 * Login result exposing the token and user info as public fields.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

public class LoginBean extends BaseBean {
    public String token;
    public UserInfoBean user;

}
