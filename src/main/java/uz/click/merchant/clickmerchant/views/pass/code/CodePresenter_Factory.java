/*
 * Creates code presenters from a view provider and an API manager provider; get draws one value
 * from each and calls the constructor, create wraps providers, and newInstance accepts ready
 * values.
 */
package uz.click.merchant.clickmerchant.views.pass.code;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.click.merchant.clickmerchant.data.remote.ApiManager;

public final class CodePresenter_Factory implements Factory<CodePresenter> {
  private final Provider<CodeContract.View> viewProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public CodePresenter_Factory(Provider<CodeContract.View> viewProvider,
      Provider<ApiManager> apiManagerProvider) {
    this.viewProvider = viewProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public CodePresenter get() {
    // A new presenter is built on every get, with the view passed before the API manager as the
    // constructor expects.
    return new CodePresenter(viewProvider.get(), apiManagerProvider.get());
  }

  public static CodePresenter_Factory create(Provider<CodeContract.View> viewProvider,
      Provider<ApiManager> apiManagerProvider) {
    return new CodePresenter_Factory(viewProvider, apiManagerProvider);
  }

  public static CodePresenter newInstance(CodeContract.View view, ApiManager apiManager) {
    return new CodePresenter(view, apiManager);
  }
}
