/*
 * Plain holder of a banner's title, picture and link, all kept as strings; getPic and getUrl give
 * back the picture and the page.
 */
package com.melroria.entity;

/**
 * A banner picture and the page it opens.
 */
public class Banner {
    private String title;
    private String pic;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
