package com.djt.ads.data;

/** Stand-in for the DJT ad data: the served ad's title and order id. */
public class AdData {
    public String title;
    public long orderId;
}
