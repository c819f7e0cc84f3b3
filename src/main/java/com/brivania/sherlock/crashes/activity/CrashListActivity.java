/*
 * Shows the crash list through CrashListPresenter. The activity passes itself as the view, the
 * presenter fetches the crashes and calls render back, and showCrashDetails starts CrashActivity
 * with the chosen id.
 */
package com.brivania.sherlock.crashes.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivania.sherlock.core.investigation.CrashViewModel;
import com.brivania.sherlock.crashes.adapter.CrashAdapter;
import com.brivania.sherlock.crashes.presenter.CrashListPresenter;

import java.util.List;

/**
 * The crash viewer's list: one card per recorded crash, newest first; a card opens that crash's
 * details.
 */
public class CrashListActivity extends AppCompatActivity implements CrashListPresenter.View {

    private RecyclerView crashList;
    private CrashListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crashList = new RecyclerView(this);
        crashList.setLayoutManager(new LinearLayoutManager(this));
        setContentView(crashList);
        // crashList must exist before this, because the presenter's render calls render(List) back
        // at once, and that sets the adapter on crashList.
        presenter = new CrashListPresenter(this);
        presenter.render();
    }

    @Override
    public void render(List<CrashViewModel> crashes) {
        // Each call builds a new adapter holding the presenter, which replaces the old list.
        crashList.setAdapter(new CrashAdapter(crashes, presenter));
    }

    @Override
    public void showCrashDetails(int crashId) {
        // The id goes under CrashActivity.CRASH_ID, the key that screen reads back.
        startActivity(new Intent(this, CrashActivity.class).putExtra(CrashActivity.CRASH_ID, crashId));
    }
}
