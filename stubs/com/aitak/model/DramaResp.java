package com.aitak.model;

/** Stand-in for the vendor's search answer: plain data. */
public class DramaResp {
    private int ret_code;
    private DramaListResp data;

    public DramaResp(int ret_code, DramaListResp data) {
        this.ret_code = ret_code;
        this.data = data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public DramaListResp getData() {
        return data;
    }
}
