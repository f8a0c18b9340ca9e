/*
 * Carries a weekly schedule with one opening and one closing value for each of seven keys, filled
 * by Gson from JSON and moved between Android components through a Parcel. Opening values are
 * strings and closing values are Integers. The getters turn a missing value into zero, while
 * writeToParcel and the Parcel constructor move the raw fields. A null therefore survives a Parcel
 * round trip and still reads as zero afterwards. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hours {
    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray returns an
     * array of the requested size whose slots are all null.
     */
    public final static Parcelable.Creator<Hours> CREATOR = new Parcelable.Creator<Hours>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Hours createFromParcel(Parcel in) {
            return new Hours(in);
        }

        public Hours[] newArray(int size) {
            return (new Hours[size]);
        }

    };
    @SerializedName("m_open")
    @Expose
    private String mOpen;
    @SerializedName("t_open")
    @Expose
    private String tOpen;
    @SerializedName("w_open")
    @Expose
    private String wOpen;
    @SerializedName("th_open")
    @Expose
    private String thOpen;
    @SerializedName("f_open")
    @Expose
    private String fOpen;
    @SerializedName("s_open")
    @Expose
    private String sOpen;
    @SerializedName("su_open")
    @Expose
    private String suOpen;
    /**
     * Closing values are Integers, unlike the String opening values, so a JSON value Gson cannot
     * read as an int makes parsing fail.
     */
    @SerializedName("m_close")
    @Expose
    private Integer mClose;
    @SerializedName("t_close")
    @Expose
    private Integer tClose;
    @SerializedName("w_close")
    @Expose
    private Integer wClose;
    @SerializedName("th_close")
    @Expose
    private Integer thClose;
    @SerializedName("f_close")
    @Expose
    private Integer fClose;
    @SerializedName("s_close")
    @Expose
    private Integer sClose;
    @SerializedName("su_close")
    @Expose
    private Integer suClose;

    /**
     * Reads seven opening strings and then seven closing Integers, mirroring writeToParcel;
     * swapping any two reads would put a value in the wrong field or fail the cast.
     */
    protected Hours(Parcel in) {
        // readValue decodes the type tag written by writeValue, so a null written on the other
        // side comes back as null here.
        this.mOpen = ((String) in.readValue((String.class.getClassLoader())));
        this.tOpen = ((String) in.readValue((String.class.getClassLoader())));
        this.wOpen = ((String) in.readValue((String.class.getClassLoader())));
        this.thOpen = ((String) in.readValue((String.class.getClassLoader())));
        this.fOpen = ((String) in.readValue((String.class.getClassLoader())));
        this.sOpen = ((String) in.readValue((String.class.getClassLoader())));
        this.suOpen = ((String) in.readValue((String.class.getClassLoader())));
        this.mClose = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.tClose = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.wClose = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.thClose = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.fClose = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.sClose = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.suClose = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * No-argument constructor, used by Gson and other callers; every field starts null and reads
     * as zero through the getters.
     */
    public Hours() {
    }

    /**
     * A missing opening value reads as the string "0", so callers always get a non-null string
     * from this and the other open getters.
     */
    public String getMOpen() {
        if (mOpen == null) {
            return "0";
        }
        return mOpen;
    }

    public void setMOpen(String mOpen) {
        this.mOpen = mOpen;
    }

    public String getTOpen() {
        if (tOpen == null) {
            return "0";
        }
        return tOpen;
    }

    public void setTOpen(String tOpen) {
        this.tOpen = tOpen;
    }

    public String getWOpen() {
        if (wOpen == null) {
            return "0";
        }
        return wOpen;
    }

    public void setWOpen(String wOpen) {
        this.wOpen = wOpen;
    }

    public String getThOpen() {
        if (thOpen == null) {
            return "0";
        }
        return thOpen;
    }

    public void setThOpen(String thOpen) {
        this.thOpen = thOpen;
    }

    public String getFOpen() {
        if (fOpen == null) {
            return "0";
        }
        return fOpen;
    }

    public void setFOpen(String fOpen) {
        this.fOpen = fOpen;
    }

    public String getSOpen() {
        if (sOpen == null) {
            return "0";
        }
        return sOpen;
    }

    public void setSOpen(String sOpen) {
        this.sOpen = sOpen;
    }

    public String getSuOpen() {
        if (suOpen == null) {
            return "0";
        }
        return suOpen;
    }

    public void setSuOpen(String suOpen) {
        this.suOpen = suOpen;
    }

    /**
     * A missing closing value reads as 0; every close getter below uses the same default.
     */
    public Integer getMClose() {
        if (mClose == null) {
            return 0;
        }
        return mClose;
    }

    public void setMClose(Integer mClose) {
        this.mClose = mClose;
    }

    public Integer getTClose() {
        if (tClose == null) {
            return 0;
        }
        return tClose;
    }

    public void setTClose(Integer tClose) {
        this.tClose = tClose;
    }

    public Integer getWClose() {
        if (wClose == null) {
            return 0;
        }
        return wClose;
    }

    public void setWClose(Integer wClose) {
        this.wClose = wClose;
    }

    public Integer getThClose() {
        if (thClose == null) {
            return 0;
        }
        return thClose;
    }

    public void setThClose(Integer thClose) {
        this.thClose = thClose;
    }

    public Integer getFClose() {
        if (fClose == null) {
            return 0;
        }
        return fClose;
    }

    public void setFClose(Integer fClose) {
        this.fClose = fClose;
    }

    public Integer getSClose() {
        if (sClose == null) {
            return 0;
        }
        return sClose;
    }

    public void setSClose(Integer sClose) {
        this.sClose = sClose;
    }

    public Integer getSuClose() {
        if (suClose == null) {
            return 0;
        }
        return suClose;
    }

    public void setSuClose(Integer suClose) {
        this.suClose = suClose;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw fields rather than the getters' defaults, in the order the Parcel constructor
     * reads them; flags is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mOpen);
        dest.writeValue(tOpen);
        dest.writeValue(wOpen);
        dest.writeValue(thOpen);
        dest.writeValue(fOpen);
        dest.writeValue(sOpen);
        dest.writeValue(suOpen);
        dest.writeValue(mClose);
        dest.writeValue(tClose);
        dest.writeValue(wClose);
        dest.writeValue(thClose);
        dest.writeValue(fClose);
        dest.writeValue(sClose);
        dest.writeValue(suClose);
    }

}
