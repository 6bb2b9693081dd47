package com.aitak.model;

/** Stand-in for the vendor's rating event: plain data. */
public class DramaRating {
    private Integer dramaid;
    private float ratingval;

    public DramaRating(Integer dramaid, float ratingval) {
        this.dramaid = dramaid;
        this.ratingval = ratingval;
    }

    public Integer getDramaid() {
        return dramaid;
    }

    public float getRatingval() {
        return ratingval;
    }
}
