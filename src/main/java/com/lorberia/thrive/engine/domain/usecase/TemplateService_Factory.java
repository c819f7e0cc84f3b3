/*
 * Builds TemplateService objects for Dagger, each wired to an InteractionTemplateRepository taken
 * from the held Provider. get, create and newInstance form the usual chain: create stores the
 * provider, get reads it, and newInstance calls the constructor.
 */
package com.lorberia.thrive.engine.domain.usecase;

import com.lorberia.thrive.engine.data.repository.InteractionTemplateRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class TemplateService_Factory implements Factory<TemplateService> {
  private final Provider<InteractionTemplateRepository> interactionTemplateRepositoryProvider;

  public TemplateService_Factory(
      Provider<InteractionTemplateRepository> interactionTemplateRepositoryProvider) {
    this.interactionTemplateRepositoryProvider = interactionTemplateRepositoryProvider;
  }

  @Override
  public TemplateService get() {
    // The repository is read from the provider on each call, so two get calls can hand out
    // services backed by different repositories if the provider returns new ones.
    return newInstance(interactionTemplateRepositoryProvider.get());
  }

  public static TemplateService_Factory create(
      Provider<InteractionTemplateRepository> interactionTemplateRepositoryProvider) {
    return new TemplateService_Factory(interactionTemplateRepositoryProvider);
  }

  public static TemplateService newInstance(
      InteractionTemplateRepository interactionTemplateRepository) {
    return new TemplateService(interactionTemplateRepository);
  }
}
