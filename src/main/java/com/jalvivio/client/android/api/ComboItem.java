/*
 * Serializable pairing of a CheckItem that carries the combo's own parameters with the list of
 * MenuItem entries that make up the combo.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class ComboItem implements Serializable {

    private static final long serialVersionUID = 682247190438236551L;

    private CheckItem comboItemParams;

    /**
     * Stays null until it is set; no empty-list default is created here.
     */
    private List<MenuItem> comboMenuItem;

    public void setComboItemParems(CheckItem comboItemParams) {
        this.comboItemParams = comboItemParams;
    }
    
    public void setComboMenuItem(List<MenuItem> comboMenuItem) {
        this.comboMenuItem = comboMenuItem;
    }

    public CheckItem getComboItemParams() {
        return comboItemParams;
    }
    
    public List<MenuItem> getComboMenuItem() {
        return comboMenuItem;
    }

}
