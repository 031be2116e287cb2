/*
 * Holds one splash advert as plain fields with a getter and setter for each, and is Serializable
 * so a whole instance can be put into an Intent or Bundle. Nothing here checks or converts the
 * values: an unset int or long reads 0 and an unset String reads null.
 */
package com.dordeno.base_library.entity;

import java.io.Serializable;

/**
 * 启动页广告: one row of the splash_ad table (SplashAdDao), filled from getStartupActivity.
 */
public class SplashAdEntity implements Serializable {
    private int media_id;
    private String title;
    private int media_type;
    private String areas;
    /**
     * begin_time, end_time and last_time are stored exactly as given, and nothing here checks that
     * begin_time comes before end_time.
     */
    private long begin_time;
    private long end_time;
    private long last_time;
    /**
     * weight and type are plain ints with no range enforced by this class.
     */
    private int weight;
    private int type;
    private String params;
    private String attach_url;
    /**
     * attach_cache_path stays null until some caller sets it.
     */
    private String attach_cache_path;

    public int getMedia_id() { return media_id; }
    public void setMedia_id(int media_id) { this.media_id = media_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getMedia_type() { return media_type; }
    public void setMedia_type(int media_type) { this.media_type = media_type; }
    public String getAreas() { return areas; }
    public void setAreas(String areas) { this.areas = areas; }
    public long getBegin_time() { return begin_time; }
    public void setBegin_time(long begin_time) { this.begin_time = begin_time; }
    public long getEnd_time() { return end_time; }
    public void setEnd_time(long end_time) { this.end_time = end_time; }
    public long getLast_time() { return last_time; }
    public void setLast_time(long last_time) { this.last_time = last_time; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public String getAttach_url() { return attach_url; }
    public void setAttach_url(String attach_url) { this.attach_url = attach_url; }
    public String getAttach_cache_path() { return attach_cache_path; }
    public void setAttach_cache_path(String attach_cache_path) { this.attach_cache_path = attach_cache_path; }
}
