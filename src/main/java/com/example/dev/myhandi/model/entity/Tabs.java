/*
 * Holds a list of Tab entries, which getTabs returns as the same list object.
 */
package com.example.dev.myhandi.model.entity;

import java.util.List;

public class Tabs {
    private List<Tab> tabs;

    public List<com.example.dev.myhandi.model.entity.Tab> getTabs(){
        return tabs;
    }

    public Tabs(List<Tab> tabs) {
        this.tabs = tabs;
    }
}
