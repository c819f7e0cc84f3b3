package com.brivania.sherlock.crashes.presenter;

import com.brivania.sherlock.core.Sherlock;
import com.brivania.sherlock.core.investigation.Crash;
import com.brivania.sherlock.core.investigation.CrashViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the crash list screen the recorded crashes, newest first; the screen opens a crash's
 * details by id.
 */
public class CrashListPresenter {

    public interface View {
        void render(List<CrashViewModel> crashes);

        void showCrashDetails(int crashId);
    }

    public final View view;

    public CrashListPresenter(View view) {
        this.view = view;
    }

    public void render() {
        List<CrashViewModel> crashes = new ArrayList<>();
        for (Crash crash : Sherlock.getInstance().getAllCrashes()) {
            crashes.add(new CrashViewModel(crash));
        }
        view.render(crashes);
    }
}
