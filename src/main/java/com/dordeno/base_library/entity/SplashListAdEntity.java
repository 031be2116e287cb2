/*
 * Wraps SplashAdEntity items in a Serializable holder; the list starts empty, but setList(null)
 * makes getList return null.
 */
package com.dordeno.base_library.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SplashListAdEntity implements Serializable{

    private List<SplashAdEntity> list = new ArrayList<>();

    public List<SplashAdEntity> getList() {
        return list;
    }

    public void setList(List<SplashAdEntity> list) {
        this.list = list;
    }
}
