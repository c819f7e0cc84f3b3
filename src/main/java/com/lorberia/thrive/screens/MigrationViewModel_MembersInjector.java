/*
 * A members injector for MigrationViewModel whose injectMembers does nothing, so no fields of the
 * instance are set here.
 */
package com.lorberia.thrive.screens;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MigrationViewModel_MembersInjector implements MembersInjector<MigrationViewModel> {
    @Override
    public void injectMembers(MigrationViewModel instance) {
    }
}
