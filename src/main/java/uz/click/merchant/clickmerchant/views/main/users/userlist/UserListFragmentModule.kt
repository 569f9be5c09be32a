/*
 * Dagger bindings for the child-fragment scope. UserListFragment stands as both the plain Fragment
 * and the contract's View, and UserListPresenter stands as the Presenter, each bound once per
 * scope.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist

import androidx.fragment.app.Fragment
import dagger.Binds
import dagger.Module
import uz.click.merchant.clickmerchant.config.di.annotation.ChildFragmentScope

@Module
abstract class UserListFragmentModule {

    @Binds
    @ChildFragmentScope
    abstract fun provideFragment(listFragment: UserListFragment): Fragment

    @Binds
    @ChildFragmentScope
    abstract fun provideView(listFragment: UserListFragment): UserListContract.View

    @Binds
    @ChildFragmentScope
    abstract fun providePresenter(presenter: UserListPresenter): UserListContract.Presenter
}
