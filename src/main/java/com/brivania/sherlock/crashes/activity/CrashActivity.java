/*
 * Finds the crash whose id came in the intent among all recorded ones and shows its place, reason,
 * app info rows and stack trace in views built in code. It closes at once if no crash matches.
 * Sherlock.init must have run first, since getInstance throws otherwise.
 */
package com.brivania.sherlock.crashes.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivania.sherlock.core.Sherlock;
import com.brivania.sherlock.core.investigation.Crash;
import com.brivania.sherlock.crashes.adapter.AppInfoAdapter;
import com.brivania.sherlock.crashes.viewmodel.AppInfoViewModel;

/**
 * One recorded crash: its place, reason and stack trace, and the app info rows taken with it.
 */
public class CrashActivity extends AppCompatActivity {

    public static final String CRASH_ID = "com.brivania.sherlock.CRASH_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the extra is missing; AUTOINCREMENT ids start at 1, so it matches no crash.
        int crashId = getIntent().getIntExtra(CRASH_ID, -1);
        Crash crash = null;
        // Scans the whole list; _id is the primary key, so at most one row matches.
        for (Crash recorded : Sherlock.getInstance().getAllCrashes()) {
            if (recorded.id == crashId) crash = recorded;
        }
        if (crash == null) {
            finish();
            return;
        }
        LinearLayout details = new LinearLayout(this);
        details.setOrientation(LinearLayout.VERTICAL);
        for (String text : new String[]{crash.place, crash.reason}) {
            TextView view = new TextView(this);
            view.setText(text);
            details.addView(view);
        }
        RecyclerView appInfo = new RecyclerView(this);
        appInfo.setLayoutManager(new LinearLayoutManager(this));
        appInfo.setAdapter(new AppInfoAdapter(new AppInfoViewModel(crash.appInfo)));
        details.addView(appInfo);
        TextView stackTrace = new TextView(this);
        stackTrace.setText(crash.stackTrace);
        details.addView(stackTrace);
        // A NestedScrollView takes a single child, so every part goes in the vertical layout,
        // which then scrolls as one.
        NestedScrollView scroll = new NestedScrollView(this);
        scroll.addView(details);
        setContentView(scroll);
    }
}
