/*
 * Serializable data record for one client or one declared draw, filled through constructors,
 * setters or Gson. The four constructors each set a different subset of fields. Anything not set
 * stays null or 0, so readers such as the draw list must cope with a null DateTime or Key.
 */
package com.ms.msdiwan.Model;

import java.io.Serializable;

public class ClientModel implements Serializable {

    String Name;
    /**
     * Expected as "dd-MM-yyyy"; the draw list takes the part after the first dash for its month
     * filter and compares whole strings as a sort fallback.
     */
    String AddDate;
    String Key;
    /**
     * May be null, for example after the three-argument constructor; the draw sort then falls back
     * to AddDate.
     */
    String DateTime;
    int declare;
    int pair_rate,pair_comissio;
    float in_out_rate;
    int in_out_commision;
    int patti;


    /**
     * The only constructor that sets the rate, commission and patti values, and it leaves Key
     * null.
     */
    public ClientModel(String name, String addDate, String dateTime,int pair_rate,int pair_comissio,float in_out_rate,int in_out_commision,int patti) {
        Name = name;
        AddDate = addDate;
        DateTime = dateTime;
        this.pair_rate=pair_rate;
        this.pair_comissio=pair_comissio;
        this.in_out_rate=in_out_rate;
        this.in_out_commision=in_out_commision;
        this.patti=patti;
    }

    public ClientModel(String name, String addDate, String key) {
        Name = name;
        AddDate = addDate;
        Key = key;
    }

    public ClientModel(String name, String addDate, String key, String dateTime) {
        Name = name;
        AddDate = addDate;
        Key = key;
        DateTime = dateTime;
    }

    /**
     * The only constructor that sets declare; DateTime stays null.
     */
    public ClientModel(String name, String addDate, int declare, String key) {
        Name = name;
        AddDate = addDate;
        this.declare = declare;
        Key = key;
    }

    /**
     * Leaves every field at its default so it can be filled through the setters.
     */
    public ClientModel() {
    }

    public int getPair_rate() {
        return pair_rate;
    }

    public void setPair_rate(int pair_rate) {
        this.pair_rate = pair_rate;
    }

    public int getPair_comissio() {
        return pair_comissio;
    }

    public void setPair_comissio(int pair_comissio) {
        this.pair_comissio = pair_comissio;
    }

    public float getIn_out_rate() {
        return in_out_rate;
    }

    public void setIn_out_rate(float in_out_rate) {
        this.in_out_rate = in_out_rate;
    }

    public int getIn_out_commision() {
        return in_out_commision;
    }

    public void setIn_out_commision(int in_out_commision) {
        this.in_out_commision = in_out_commision;
    }

    public int getPatti() {
        return patti;
    }

    public void setPatti(int patti) {
        this.patti = patti;
    }

    public int getDeclare() {
        return declare;
    }

    public void setDeclare(int declare) {
        this.declare = declare;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }
}
