/*
 * Holds curbside pickup settings: button and label texts, pickup instructions, a check-in
 * receiving number and three boolean switches, each behind a plain getter and setter. The six
 * String fields start as empty strings, so reads before any setter never return null, though a
 * setter given null stores it; the booleans start false.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

public class CurbsideOD {

    /**
     * Initialised to "" like the other text fields, so callers can concatenate or measure it
     * without a null check while unset.
     */
    private String call_button_label = "";

    public String getCall_button_label() {
        return call_button_label;
    }

    public void setCall_button_label(String call_button_label) {
        this.call_button_label = call_button_label;
    }

    public String getCheck_in_receiving_number() {
        return check_in_receiving_number;
    }

    public void setCheck_in_receiving_number(String check_in_receiving_number) {
        this.check_in_receiving_number = check_in_receiving_number;
    }

    public String getLabel_help_text() {
        return label_help_text;
    }

    public void setLabel_help_text(String label_help_text) {
        this.label_help_text = label_help_text;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public String getPick_up_instructions() {
        return pick_up_instructions;
    }

    public void setPick_up_instructions(String pick_up_instructions) {
        this.pick_up_instructions = pick_up_instructions;
    }

    public boolean isCheck_in_enabled() {
        return check_in_enabled;
    }

    public void setCheck_in_enabled(boolean check_in_enabled) {
        this.check_in_enabled = check_in_enabled;
    }

    public boolean isEn() {
        return en;
    }

    public void setEn(boolean en) {
        this.en = en;
    }

    public boolean isShow_call_button() {
        return show_call_button;
    }

    public void setShow_call_button(boolean show_call_button) {
        this.show_call_button = show_call_button;
    }

    /**
     * Declared after the accessors that use them; the empty-string initialisers still run when the
     * object is built, before any getter can be called.
     */
    private String check_in_receiving_number = "";
    private String label_help_text = "";
    private String label_text = "";
    private String pick_up_instructions = "";
    /**
     * Defaults to false, so it reads as off until setCheck_in_enabled(true) is called.
     */
    private boolean check_in_enabled;
    private boolean en;
    private boolean show_call_button;

    public String getCheck_in_button_text() {
        return check_in_button_text;
    }

    public void setCheck_in_button_text(String check_in_button_text) {
        this.check_in_button_text = check_in_button_text;
    }

    private String check_in_button_text = "";
}
