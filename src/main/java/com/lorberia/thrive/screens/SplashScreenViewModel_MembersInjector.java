/*
 * A members injector for SplashScreenViewModel whose injectMembers does nothing, so no fields of
 * the instance are set here.
 */
package com.lorberia.thrive.screens;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SplashScreenViewModel_MembersInjector implements MembersInjector<SplashScreenViewModel> {
    @Override
    public void injectMembers(SplashScreenViewModel instance) {
    }
}
