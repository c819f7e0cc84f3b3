/*
 * Dagger factory for ResourceProvider whose get() creates nothing, since throw null raises a
 * NullPointerException on every call.
 */
package com.lorberia.thrive.common.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ResourceProvider_Factory implements Factory<ResourceProvider> {
  @Override
  public ResourceProvider get() {
    throw null;
  }
}
