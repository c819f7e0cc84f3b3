/*
 * Holds one name and value of a crash's app info; AppInfoViewModel makes one per map entry.
 */
package com.brivania.sherlock.crashes.viewmodel;

/**
 * One attribute/value row of app info.
 */
public class AppInfoRowViewModel {

    public final String attrName;
    public final String attrValue;

    public AppInfoRowViewModel(String attrName, String attrValue) {
        this.attrName = attrName;
        this.attrValue = attrValue;
    }
}
