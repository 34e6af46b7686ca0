package com.pritania.entity;

public class LoginBean {
    private Long userId;
    private String uid;
    private String regTime;
    private String name;
    private String telephone;
    private String token;
    private double integral;
    private int activity;

    public Long getUserId() {
        return userId;
    }

    public String getUid() {
        return uid;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getToken() {
        return token;
    }

    public double getIntegral() {
        return integral;
    }

    public int getActivity() {
        return activity;
    }
}
