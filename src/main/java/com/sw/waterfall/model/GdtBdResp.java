/*
 * Gson-filled shape of a GDT bidding answer: a token and nested lists of seat bids, each holding
 * bids with a price and notice URLs. It has getters only, no setters.
 */
package com.sw.waterfall.model;

import java.util.List;

/**
 * GDT server-bidding answer: token plus seatbid[].bid[] with price (cents) and the win/loss
 * notice urls.
 */
public class GdtBdResp {
    private String token;
    private List<SeatBid> seatbid;

    public String getToken() {
        return token;
    }

    public List<SeatBid> getSeatbid() {
        return seatbid;
    }

    public static class SeatBid {
        /**
         * A list stays null when the JSON leaves it out, so readers must check seatbid and bid for
         * null before walking them.
         */
        private List<Bid> bid;

        public List<Bid> getBid() {
            return bid;
        }
    }

    public static class Bid {
        private double price;
        private String nurl;
        private String lurl;

        public double getPrice() {
            return price;
        }

        public String getNurl() {
            return nurl;
        }

        public String getLurl() {
            return lurl;
        }
    }
}
