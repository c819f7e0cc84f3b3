package com.brivania.sherlock.core.investigation;

/**
 * A crash as the crash list shows it.
 */
public class CrashViewModel {

    public final Crash crash;

    public CrashViewModel(Crash crash) {
        this.crash = crash;
    }
}
