/*
 * Plain serializable holder that groups a Check with its list of AvailableRewards and a tip amount
 * kept as text, filled through setters and read back through getters with no checks or defaults,
 * so each field stays null until it is set.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * The CheckWithRewards takes the check and the list of available Rewards and baseTipAmount on this check.
 * 
 *
 */
public class CheckWithRewards implements Serializable{
    
    private static final long serialVersionUID = 5456163580243986473L;
    
    private Check check;
    
    private List<AvailableRewards> availableRewards;
    
    /**
     * Held as text, so no rounding or number parsing happens in this class; callers convert it
     * when they need a number.
     */
    private String baseTipAmount;

    public void setCheck(Check check) {
        this.check = check;
    }

    public void setAvailableRewards(List<AvailableRewards> availableRewards) {
        this.availableRewards = availableRewards;
    }
    
    public void setbaseTipAmount(String baseTipAmount) {
        this.baseTipAmount = baseTipAmount;
    }

    public Check getCheck() {
        return check;
    }

    public List<AvailableRewards> getAvailableRewards() {
        return availableRewards;
    }
    
    public String getbaseTipAmount() {
        return baseTipAmount;
    }

    
}
