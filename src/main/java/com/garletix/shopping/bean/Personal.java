/*
 * Serializable holder for a user's name, email, phone and address as four strings, each read and
 * written through its own getter and setter with no checks on the values. Being Serializable lets
 * an instance be stored or passed as one object.
 */
package com.garletix.shopping.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class Personal implements Serializable {
    //姓名、邮箱、手机号、地址
    private String vip_name;
    private String vip_email;
    private String vip_phone;
    private String vip_address;

    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public String getVip_email() {
        return vip_email;
    }

    public void setVip_email(String vip_email) {
        this.vip_email = vip_email;
    }

    public String getVip_phone() {
        return vip_phone;
    }

    public void setVip_phone(String vip_phone) {
        this.vip_phone = vip_phone;
    }

    public String getVip_address() {
        return vip_address;
    }

    public void setVip_address(String vip_address) {
        this.vip_address = vip_address;
    }
}
