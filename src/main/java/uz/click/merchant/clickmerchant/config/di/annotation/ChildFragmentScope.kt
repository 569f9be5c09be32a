package uz.click.merchant.clickmerchant.config.di.annotation

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 * [ChildFragmentScope] Scopes dependencies to the life of a [android.app.Fragment].
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ChildFragmentScope
