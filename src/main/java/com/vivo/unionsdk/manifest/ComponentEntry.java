/*
 * Holds a component's name, theme value and intent filters, so that an entry from the check
 * configuration can be compared with the same component read from the installed package.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import com.nova.redwolf.u2e3;

import java.util.ArrayList;

public class ComponentEntry extends NamedComponent {
    
    private ArrayList filters = new ArrayList();

    private int theme;

    public ComponentEntry(String name) {
        super(name);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(u2e3.֏("JgsbXgNcARJpWRQNFD18WxQGTxhaSA==", "gho7u5uk*8")).append(getName()).append(u2e3.֏("bWEGWQFQGx9sUQscCkUGFUhL", "gho7u5uk*8")).append(filters).append(u2e3.֏("bWES", "gho7u5uk*8"));
        return b.toString();
    }

    public ArrayList getFilters() {
        return filters;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Null filters are skipped, so the filter comparison never meets a null entry added through
     * here.
     */
    public void addFilter(IntentFilter f) {
        if (f != null) {
            filters.add(f);
        }
    }

}
