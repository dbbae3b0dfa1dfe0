/*
 * Keeps RouteNavigator objects in a string-keyed map that subclasses fill with putItem and callers
 * read with getItem.
 */
package com.ksyun.android.ddlive.e.metadata;

import com.ksyun.android.ddlive.route.RouteNavigator;

import java.util.HashMap;

/**
 * 按key索引RouteNavigator
 */
public abstract class ItemRegistry {
    protected ItemRegistry(){
    }

    private HashMap<String,RouteNavigator> items = new HashMap<>();

    public RouteNavigator getItem(String key){
        // Gives null when no navigator was put under key.
        return items.get(key);
    }

    protected void putItem(String key, RouteNavigator navigator) {
        items.put(key, navigator);
    }


}
