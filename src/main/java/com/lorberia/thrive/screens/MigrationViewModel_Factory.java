/*
 * A Dagger Factory for MigrationViewModel that Dagger calls through get() when that view model is
 * requested.
 */
package com.lorberia.thrive.screens;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MigrationViewModel_Factory implements Factory<MigrationViewModel> {
    @Override
    public final MigrationViewModel get() {
        throw null;
    }
}
