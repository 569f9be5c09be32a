/*
 * Repository contract: a stream of service lists, each wrapped in a Resource, for a session key.
 */
package uz.click.merchant.clickmerchant.data

import io.reactivex.Flowable
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.utils.Resource

interface RepositoryManager {
    fun getServices(sessionKey: String): Flowable<Resource<List<Service>>>
}
