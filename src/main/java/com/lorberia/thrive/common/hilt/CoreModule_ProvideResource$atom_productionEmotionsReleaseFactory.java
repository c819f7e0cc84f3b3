/*
 * Implements Dagger's Factory for ResourceProvider. The scope and qualifier metadata annotations
 * carry no values, and get contains no code that builds an instance.
 */
package com.lorberia.thrive.common.hilt;

import com.lorberia.thrive.common.utils.ResourceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CoreModule_ProvideResource$atom_productionEmotionsReleaseFactory implements Factory<ResourceProvider> {

  @Override
  public final ResourceProvider get() {
    throw null;
  }
}
