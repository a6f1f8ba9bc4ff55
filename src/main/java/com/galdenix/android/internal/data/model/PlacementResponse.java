/*
 * Answer for one placement: its pid and its offers. Only pid has a setter.
 */
package com.galdenix.android.internal.data.model;

import java.util.List;

public class PlacementResponse {
    private String pid;
    private List<Offer> offers;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<Offer> getOffers() {
        return offers;
    }
}
