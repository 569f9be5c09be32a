package uz.click.merchant.clickmerchant.config.di.annotation

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 * [ActivityScope] Scopes dependencies to the life of an [android.app.Activity].
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
