/*
 * Builds UserRuleService objects for Dagger from a Provider of UserRuleRepository. create and the
 * constructor store the provider. get asks it for a repository on every call and hands it to
 * newInstance, the one place that calls the UserRuleService constructor. Repeated get calls
 * therefore give separate services; sharing depends only on the provider.
 */
package com.lorberia.thrive.engine.domain.usecase;

import com.lorberia.thrive.engine.data.repository.UserRuleRepository;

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
public final class UserRuleService_Factory implements Factory<UserRuleService> {
  private final Provider<UserRuleRepository> userRuleRepositoryProvider;

  public UserRuleService_Factory(Provider<UserRuleRepository> userRuleRepositoryProvider) {
    this.userRuleRepositoryProvider = userRuleRepositoryProvider;
  }

  @Override
  public UserRuleService get() {
    return newInstance(userRuleRepositoryProvider.get());
  }

  public static UserRuleService_Factory create(
      Provider<UserRuleRepository> userRuleRepositoryProvider) {
    return new UserRuleService_Factory(userRuleRepositoryProvider);
  }

  public static UserRuleService newInstance(UserRuleRepository userRuleRepository) {
    return new UserRuleService(userRuleRepository);
  }
}
