package uz.click.merchant.clickmerchant.data.utils

import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Emits the stored value as loading, fetches the remote one, saves it, and then emits what is
 * stored as success. A failed fetch emits an error with the stored value.
 */
abstract class NetworkBoundSource<ResultType, RequestType>(emitter: FlowableEmitter<Resource<ResultType>>) {

    private val disposables = CompositeDisposable()

    init {
        emitter.setDisposable(disposables)
        disposables.add(getLocal().firstElement().subscribeOn(Schedulers.io()).subscribe { local ->
            emitter.onNext(Resource.loading(local))
            disposables.add(getRemote().subscribeOn(Schedulers.io()).subscribe({ remote ->
                saveCallResult(remote)
                disposables.add(getLocal().subscribe { emitter.onNext(Resource.success(it)) })
            }, { error ->
                emitter.onNext(Resource.error(error, local))
            }))
        })
    }

    abstract fun saveCallResult(data: RequestType)

    abstract fun getRemote(): Single<RequestType>

    abstract fun getLocal(): Flowable<ResultType>
}
