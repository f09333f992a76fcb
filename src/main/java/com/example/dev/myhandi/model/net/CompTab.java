/*
 * Orders Tab objects ascending by getOrderChild, delegating to that value's own compareTo.
 */
package com.example.dev.myhandi.model.net;

import com.example.dev.myhandi.model.entity.Tab;

import java.util.Comparator;

class CompTab implements Comparator<Tab> {
    @Override
    public int compare(Tab t1, Tab t2) {
        return t1.getOrderChild().compareTo(t2.getOrderChild());
    }
}
