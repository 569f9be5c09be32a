/*
 * Dagger bindings for the users screen: in FragmentScope, UsersFragment serves as both the
 * contract's View and a plain Fragment, and UsersPresenter serves as its Presenter.
 */
package uz.click.merchant.clickmerchant.views.main.users

import androidx.fragment.app.Fragment
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import uz.click.merchant.clickmerchant.config.di.annotation.ChildFragmentScope
import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListFragment
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListFragmentModule

@Module
abstract class UsersFragmentModule {
    @FragmentScope
    @Binds
    abstract fun provideView(listFragment: UsersFragment): UsersContract.View

    @FragmentScope
    @Binds
    abstract fun providePresenter(presenter: UsersPresenter): UsersContract.Presenter

    @FragmentScope
    @Binds
    abstract fun provideFragment(listFragment: UsersFragment): Fragment

    /**
     * Each UserListFragment gets its own ChildFragmentScope subcomponent built with
     * UserListFragmentModule.
     */
    @ChildFragmentScope
    @ContributesAndroidInjector(modules = [UserListFragmentModule::class])
    abstract fun contributeUsersFragment(): UserListFragment
}
