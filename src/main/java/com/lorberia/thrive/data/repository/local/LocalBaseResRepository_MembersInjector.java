/*
 * Dagger members injector that sets the resourceProvider field of any LocalBaseResRepository, for
 * any type argument T, after the object already exists.
 */
package com.lorberia.thrive.data.repository.local;

import com.lorberia.thrive.common.utils.ResourceProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LocalBaseResRepository_MembersInjector<T> implements MembersInjector<LocalBaseResRepository<T>> {
  private final Provider<ResourceProvider> resourceProvider;

  public LocalBaseResRepository_MembersInjector(Provider<ResourceProvider> resourceProvider) {
    this.resourceProvider = resourceProvider;
  }

  public static <T> MembersInjector<LocalBaseResRepository<T>> create(
      Provider<ResourceProvider> resourceProvider) {
    return new LocalBaseResRepository_MembersInjector<T>(resourceProvider);
  }

  @Override
  public void injectMembers(LocalBaseResRepository<T> instance) {
    // Fetches a ResourceProvider from the provider each time, so two injected repositories may
    // receive different instances depending on the provider's scope.
    injectResourceProvider(instance, resourceProvider.get());
  }

  @InjectedFieldSignature("com.lorberia.thrive.data.repository.local.LocalBaseResRepository.resourceProvider")
  public static <T> void injectResourceProvider(LocalBaseResRepository<T> instance,
      ResourceProvider resourceProvider) {
    // A direct field write, which compiles only because the field is visible from this package.
    instance.resourceProvider = resourceProvider;
  }
}
