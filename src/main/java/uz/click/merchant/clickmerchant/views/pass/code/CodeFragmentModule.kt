/*
 * Binds CodePresenter as the contract Presenter, and CodeFragment as both the contract View and
 * Fragment, each per fragment scope, so the presenter's injected view is the fragment itself.
 */
package uz.click.merchant.clickmerchant.views.pass.code

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class CodeFragmentModule{

    @Binds
    @FragmentScope
    abstract fun providePresenter(presenter: CodePresenter): CodeContract.Presenter

    @Binds
    @FragmentScope
    abstract fun provideView(codeFragment: CodeFragment) : CodeContract.View

    @Binds
    @FragmentScope
    abstract fun provideFragment(codeFragment: CodeFragment): Fragment


}
