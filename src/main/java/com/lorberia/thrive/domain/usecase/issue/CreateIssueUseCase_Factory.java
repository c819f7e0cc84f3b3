/*
 * Builds a CreateIssueUseCase each time Dagger asks for one. The factory keeps a provider for the
 * IssueRepository and one for the CoroutineDispatcher, and get() takes a value from each. Both
 * values go to newInstance, which is the only place the constructor is called.
 */
package com.lorberia.thrive.domain.usecase.issue;

import com.lorberia.thrive.domain.repository.IssueRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateIssueUseCase_Factory implements Factory<CreateIssueUseCase> {
  /**
   * This provider is queried on every get(). Whether the same repository comes back each time
   * depends on how the provider is bound, not on this factory.
   */
  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public CreateIssueUseCase_Factory(Provider<IssueRepository> issueRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // Only the provider references are stored here, with no null check, so a null provider fails
    // only when get() runs.
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public CreateIssueUseCase get() {
    // Every call returns a new use case because nothing is cached. The repository is requested
    // before the dispatcher because Java evaluates arguments left to right.
    return newInstance(issueRepositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static CreateIssueUseCase_Factory create(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new CreateIssueUseCase_Factory(issueRepositoryProvider, coroutineDispatcherProvider);
  }

  public static CreateIssueUseCase newInstance(IssueRepository issueRepository,
      CoroutineDispatcher coroutineDispatcher) {
    return new CreateIssueUseCase(issueRepository, coroutineDispatcher);
  }
}
