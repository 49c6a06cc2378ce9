/*
 * Serializable record for entry-panel data in two shapes: a whole entry with a Total string and a
 * Box list, or a single box given by Box_No and Box_Value. Each constructor fills only its own
 * shape and leaves the other fields null or 0. key2 is set only through its setter.
 */
package com.ms.msdiwan.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryPanelModel implements Serializable {

    String key2;
    int Box_No;
    int Box_Value;

    String ClientName;
    String ClientGame;
    String LastModified;

    String Key;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic.
     */
    String Total;

    ArrayList<Integer> Box;


    public EntryPanelModel(String ClientName,String clientGame,String LastModified,String key,String total,ArrayList<Integer> box) {

        this.ClientName = ClientName;
        this.ClientGame= clientGame;
        this.LastModified = LastModified;
        this.Key = key;
        this.Total=total;
        // Stores the caller's list itself, not a copy, so later changes through either reference
        // are shared.
        this.Box=box;
    }

    public EntryPanelModel() {
    }

    /**
     * Leaves Key, Total and Box null, so code reading a single-box entry must not expect them.
     */
    public EntryPanelModel(String clientName, String clientGame, String LastModified, int box_No, int box_Value) {
        ClientName = clientName;
        ClientGame= clientGame;
        this.LastModified = LastModified;
        Box_No = box_No;
        Box_Value = box_Value;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public int getBox_No() {
        return Box_No;
    }

    public void setBox_No(int box_No) {
        Box_No = box_No;
    }

    public int getBox_Value() {
        return Box_Value;
    }

    public void setBox_Value(int box_Value) {
        Box_Value = box_Value;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getClientGame() {
        return ClientGame;
    }

    public void setClientGame(String clientGame) {
        ClientGame= clientGame;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public ArrayList<Integer> getBox() {
        return Box;
    }

    public void setBox(ArrayList<Integer> box) {
        Box = box;
    }
}
