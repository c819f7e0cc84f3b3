/*
 * A Dagger Factory for SplashScreenViewModel that Dagger calls through get() when that view model
 * is requested.
 */
package com.lorberia.thrive.screens;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SplashScreenViewModel_Factory implements Factory<SplashScreenViewModel> {
    @Override
    public final SplashScreenViewModel get() {
        throw null;
    }
}
