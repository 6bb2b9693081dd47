package com.aitak.model;

import java.util.List;

/** Stand-in for the vendor's home recommendation answer: plain data. */
public class VodHpRecmdResp {
    private int ret_code;
    private List<DramaInfo> data;

    public VodHpRecmdResp(int ret_code, List<DramaInfo> data) {
        this.ret_code = ret_code;
        this.data = data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public List<DramaInfo> getData() {
        return data;
    }
}
