/*
 * Ad answer for the home screen: an account id and a list of ads, which AdsTest also sends as
 * null.
 */
package com.solvetia.ai.iplay.model;

import java.util.List;

/** 首頁廣告 */
public class FirstPageAdInfo {
    private String accountId;
    private List<AdInfo> list;

    public String getAccountId() {
        return accountId;
    }

    public List<AdInfo> getList() {
        return list;
    }
}
