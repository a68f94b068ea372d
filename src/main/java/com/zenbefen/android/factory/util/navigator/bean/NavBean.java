package com.zenbefen.android.factory.util.navigator.bean;

import java.util.List;

/**
 * Navigator data of a module component: its items.
 */
public class NavBean {
    private List<NavChildBean> nav_urls;

    public List<NavChildBean> getNav_urls() {
        return nav_urls;
    }

    public void setNav_urls(List<NavChildBean> nav_urls) {
        this.nav_urls = nav_urls;
    }
}
