/*
 * Implements Dagger's Factory for SharedPrefManager. The scope and qualifier metadata annotations
 * carry no values, and get contains no code that builds an instance.
 */
package com.lorberia.thrive.common.hilt;

import com.lorberia.thrive.store.SharedPrefManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CoreModule_ProvideSharedPrefManager$atom_productionEmotionsReleaseFactory implements Factory<SharedPrefManager> {

  @Override
  public final SharedPrefManager get() {
    throw null;
  }
}
