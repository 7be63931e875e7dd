package com.smaato.soma;

/** Stand-in for Smaato's ad settings: dimension, publisher id and ad space id. */
public class e_2 {
    public b_2 dimension;
    public long publisherId;
    public long adSpaceId;

    public void a(b_2 dimension) {
        this.dimension = dimension;
    }

    public void a(long publisherId) {
        this.publisherId = publisherId;
    }

    public void b(long adSpaceId) {
        this.adSpaceId = adSpaceId;
    }
}
