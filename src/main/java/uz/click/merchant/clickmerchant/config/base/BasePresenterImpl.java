package uz.click.merchant.clickmerchant.config.base;

import androidx.annotation.Nullable;

/**
 * Holds the presenter's view. Kotlin presenters reach it both as {@code view} and as
 * {@code getView()}; it is null once the presenter is destroyed.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter {

    @Nullable
    private V view;

    public BasePresenterImpl(@Nullable V view) {
        this.view = view;
    }

    @Nullable
    public V getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
