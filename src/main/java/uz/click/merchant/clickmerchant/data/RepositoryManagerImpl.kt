/*
 * Serves services through an anonymous NetworkBoundSource that is handed the emitter from
 * Flowable.create. Its getRemote fetches from the API with the session key, saveCallResult writes
 * the fetched list into the local database, and getLocal supplies the database stream.
 */
package uz.click.merchant.clickmerchant.data

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.utils.NetworkBoundSource
import uz.click.merchant.clickmerchant.data.utils.Resource

class RepositoryManagerImpl @Inject constructor(
    val localDatabaseManager: LocalDatabaseManager,
    val apiManager: ApiManager
) : RepositoryManager {
    override fun getServices(sessionKey: String): Flowable<Resource<List<Service>>> {
        // BUFFER keeps every emission when the subscriber is slower, so no Resource update is
        // dropped, at the cost of an unbounded buffer.
        return Flowable.create<Resource<List<Service>>>({
            object : NetworkBoundSource<List<Service>, List<Service>>(it) {
                override fun saveCallResult(data: List<Service>) {
                    localDatabaseManager.updateServices(data)
                }

                override fun getRemote(): Single<List<Service>> = this@RepositoryManagerImpl.apiManager.getServices(sessionKey)

                override fun getLocal(): Flowable<List<Service>> = this@RepositoryManagerImpl.localDatabaseManager.getServices()

            }
        }, BackpressureStrategy.BUFFER)
    }
}
