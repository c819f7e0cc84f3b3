package com.brivania.sherlock.crashes.viewmodel;

import java.util.ArrayList;
import java.util.Map;

/**
 * The app and device info recorded with a crash, one row per attribute, in recording order.
 */
public class AppInfoViewModel {

    public final ArrayList<AppInfoRowViewModel> rows = new ArrayList<>();

    public AppInfoViewModel(Map<String, String> appInfo) {
        for (Map.Entry<String, String> entry : appInfo.entrySet()) {
            rows.add(new AppInfoRowViewModel(entry.getKey(), entry.getValue()));
        }
    }
}
