/*
 * Builds the single shared OkHttpClient with 7-second timeouts, no silent connection retry and one
 * request at a time.
 */
package uz.click.merchant.clickmerchant.config.di

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

@Module
class NetworkModule {

    companion object {
        /**
         * Values are milliseconds, so 7000L means 7 seconds for each phase.
         */
        const val CONNECT_TIME_OUT = 7000L
        const val READ_TIME_OUT = 7000L
        const val WRITE_TIME_OUT = 7000L
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(): OkHttpClient {
        val dispatcher = Dispatcher()
        // Only one asynchronous call runs at once across all hosts, and further calls wait in the
        // dispatcher's queue.
        dispatcher.maxRequests = 1

        return OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .pingInterval(3000, TimeUnit.MILLISECONDS)
            .build()
    }
}
