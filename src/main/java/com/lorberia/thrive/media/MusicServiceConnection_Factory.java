/*
 * A Dagger Factory for MusicServiceConnection: Dagger calls its get() when that type is requested,
 * and it has scope and qualifier metadata but no fields.
 */
package com.lorberia.thrive.media;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MusicServiceConnection_Factory implements Factory<MusicServiceConnection> {

    @Override
    public final MusicServiceConnection get() {
        throw null;
    }
}
