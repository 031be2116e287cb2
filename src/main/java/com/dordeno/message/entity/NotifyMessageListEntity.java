/*
 * Serializable wrapper around a list of NotifyMessageEntity. The list starts empty, but setList
 * replaces it with whatever list is passed.
 */
package com.dordeno.message.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyMessageListEntity implements Serializable {

    private ArrayList<NotifyMessageEntity> list = new ArrayList<>();

    public ArrayList<NotifyMessageEntity> getList() {
        return list;
    }

    public void setList(ArrayList<NotifyMessageEntity> data) {
        this.list = data;
    }
}
