/*
 * Builds RuleService objects for Dagger from a Provider of RuleRepository. Each get call takes a
 * repository from the provider and routes it through newInstance to the constructor, so every call
 * yields a new service. create and the constructor both just store the provider. newInstance can
 * also be called directly with a repository in hand.
 */
package com.lorberia.thrive.engine.domain.usecase;

import com.lorberia.thrive.engine.data.repository.RuleRepository;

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
public final class RuleService_Factory implements Factory<RuleService> {
  private final Provider<RuleRepository> ruleRepositoryProvider;

  public RuleService_Factory(Provider<RuleRepository> ruleRepositoryProvider) {
    this.ruleRepositoryProvider = ruleRepositoryProvider;
  }

  @Override
  public RuleService get() {
    return newInstance(ruleRepositoryProvider.get());
  }

  public static RuleService_Factory create(Provider<RuleRepository> ruleRepositoryProvider) {
    return new RuleService_Factory(ruleRepositoryProvider);
  }

  public static RuleService newInstance(RuleRepository ruleRepository) {
    return new RuleService(ruleRepository);
  }
}
