package com.jalvivio.client.android.app.activity;

import android.graphics.Bitmap;

import com.jalvivio.client.android.api.Expiration;

import java.util.List;

/**
 * Wraps rewards wallet properties
 */
public class RewardsListItem {

    /**
     * Rewards name
     */
    private String walletname;

    /**
     * Rewards balance
     */
    private String wallbal;

    /**
     * Value count
     */
    private String count = "0";

    /**
     * Value count visibility
     */
    private boolean isCounterVisible = false;

    /**
     * Rewards image
     */
    private Bitmap draw;

    private List<Expiration> expirations;
    
    public RewardsListItem() {
        super();
    }

    /**
     * Constructor
     *
     * @param walletname  - String Name of the item to be present
     * @param wallbal     - String balance of the item
     * @param draw        - image of the item
     * @param expirations - expirations of the item
     */
    public RewardsListItem(String walletname, String wallbal, Bitmap draw, List<Expiration> expirations) {

        this.walletname = walletname;
        this.wallbal = wallbal;
        this.draw = draw;
        this.expirations = expirations;
    }

    /**
     * Constructor that also sets the counter count and visibility
     */
    public RewardsListItem(String walletname, String wallbal, Bitmap draw, List<Expiration> expirations, int icon,
                           boolean CounterVisible, String count) {

        this.walletname = walletname;
        this.wallbal = wallbal;
        this.draw = draw;
        this.expirations = expirations;
        this.isCounterVisible = CounterVisible;
        this.count = count;
    }

    public Bitmap getWalletDrawable() {
        return draw;
    }

    public void setWalletDrawable(Bitmap draw) {
        this.draw = draw;
    }

    public String getWalletName() {
        return walletname;
    }

    public void setWalletName(String walletName) {
        this.walletname = walletName;
    }

    public String getWalletBal() {
        return wallbal;
    }

    public void setWalletBal(String sub) {
        this.wallbal = sub;
    }

    public void setIcon(int icon) {

    }

    /**
     * May return null; RewardListAdapter checks for null before looping over the expirations.
     */
    public List<Expiration> getWalletExpire() {
        return expirations;
    }

    public void setWalletExpire(List<Expiration> expDate) {
        this.expirations = expDate;
    }

    public String getCount() {

        return this.count;
    }

    public boolean getCounterVisibility() {
        return this.isCounterVisible;
    }

    public void setCount(String count) {

        this.count = count;
    }

    public void setCounterVisibility(boolean visble) {
        this.isCounterVisible = visble;
    }

}
