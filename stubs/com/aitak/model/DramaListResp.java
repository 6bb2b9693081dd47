package com.aitak.model;

import java.util.List;

/** Stand-in for the vendor's drama page model: plain data. */
public class DramaListResp {
    private List<DramaInfo> drama_list;

    public DramaListResp(List<DramaInfo> drama_list) {
        this.drama_list = drama_list;
    }

    public List<DramaInfo> getDrama_list() {
        return drama_list;
    }
}
