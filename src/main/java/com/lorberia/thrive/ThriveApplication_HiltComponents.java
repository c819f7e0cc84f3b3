/*
 * Declares the Dagger component tree for the app. A singleton component sits at the root, with
 * subcomponents for retained activity state, activities, view models, fragments, views and
 * services. The interfaces each component implements decide which inject methods and entry points
 * it must provide. Parents hand out child builders through entry points: SingletonC supplies the
 * activity-retained and service builders, ActivityRetainedC supplies ActivityC, and ActivityC
 * supplies the fragment and view builders.
 */
package com.lorberia.thrive;

import com.lorberia.thrive.common.BaseActivity_GeneratedInjector;
import com.lorberia.thrive.common.BaseFragment_GeneratedInjector;
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment_GeneratedInjector;
import com.lorberia.thrive.screens.WebViewActivity_GeneratedInjector;
import com.lorberia.thrive.screens.content.ContentFlowActivity_GeneratedInjector;
import com.lorberia.thrive.screens.feedback.FeedbackFormActivity_GeneratedInjector;
import com.lorberia.thrive.screens.home.HomeActivity_GeneratedInjector;
import com.lorberia.thrive.screens.home.account.DarkModeDialog_GeneratedInjector;
import com.lorberia.thrive.screens.home.account.FragmentAccountHome_GeneratedInjector;
import com.lorberia.thrive.screens.home.calendar.CalendarDailyViewBindingFragment_GeneratedInjector;
import com.lorberia.thrive.screens.home.game.gamearea.FragmentGame_GeneratedInjector;
import com.lorberia.thrive.screens.home.game.shop.DialogViewBindingFragmentShop_GeneratedInjector;
import com.lorberia.thrive.screens.home.journeys.dialogs.DialogJourneySwitch_GeneratedInjector;
import com.lorberia.thrive.screens.reward.RewardActivity_GeneratedInjector;
import com.lorberia.thrive.screens.signin.SignInFragment_GeneratedInjector;
import com.lorberia.thrive.screens.survey.FullScreenSurveyActivity_GeneratedInjector;

import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * Has no members of its own and only groups the component types below.
 */
public final class ThriveApplication_HiltComponents {

  @dagger.Module
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ActivityRetainedCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ActivityCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
  }

  @Component
  @Singleton
  public abstract static class SingletonC implements ThriveApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Its scope is ActivityRetainedScoped, so it can outlive a single activity instance across
   * configuration changes. It hands out the ActivityC builder and exposes the retained lifecycle
   * entry point.
   */
  @Subcomponent
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity component with ActivityScoped scope. It must inject SplashScreenActivity and the
   * seven other activity types listed, and provide the entry points the default view-model
   * factories read. The cast in Hilt_SplashScreenActivity depends on this class implementing
   * SplashScreenActivity_GeneratedInjector.
   */
  @Subcomponent
  @ActivityScoped
  public abstract static class ActivityC implements SplashScreenActivity_GeneratedInjector, BaseActivity_GeneratedInjector, WebViewActivity_GeneratedInjector, ContentFlowActivity_GeneratedInjector, FeedbackFormActivity_GeneratedInjector, HomeActivity_GeneratedInjector, RewardActivity_GeneratedInjector, FullScreenSurveyActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * One component per ViewModel with ViewModelScoped scope. HiltViewModelFactory reads view-model
   * providers from it through ViewModelFactoriesEntryPoint.
   */
  @Subcomponent
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Fragment component with FragmentScoped scope, built from ActivityC. It must inject the nine
   * fragment and dialog types listed and hands out the ViewWithFragmentC builder.
   */
  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentC implements BaseFragment_GeneratedInjector, ContentBaseFragment_GeneratedInjector, DarkModeDialog_GeneratedInjector, FragmentAccountHome_GeneratedInjector, CalendarDailyViewBindingFragment_GeneratedInjector, FragmentGame_GeneratedInjector, DialogViewBindingFragmentShop_GeneratedInjector, DialogJourneySwitch_GeneratedInjector, SignInFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View component built through ActivityC's view builder entry point. It lists no inject methods.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Shares ViewScoped with ViewC but is built from FragmentC for views tied to a fragment. It also
   * lists no inject methods.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Service component whose builder SingletonC exposes. It lists no inject methods.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }
}
