package com.aitak.model;

/** Stand-in for the vendor's drama model: plain data. */
public class DramaInfo {
    private int did;
    private String name;
    private int mtype;
    private float rtval;

    public int getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public int getMtype() {
        return mtype;
    }

    public float getRtval() {
        return rtval;
    }

    public void setRtval(float rtval) {
        this.rtval = rtval;
    }
}
