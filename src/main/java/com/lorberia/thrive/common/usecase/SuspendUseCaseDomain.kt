/*
 * Adapts a use case that produces domain entities of type S into one that produces models of type
 * R. Subclasses supply executeAsDomain and may override executeAsDomainWithFlow. execute and
 * executeWithFlow call these and rewrite each Result case: failures and loading states pass
 * through unchanged, and success data is converted by moshiConverter into modelType.
 */
package com.lorberia.thrive.common.usecase

import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.models.BaseModel
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

abstract class SuspendUseCaseDomain<R: BaseModel, S: BaseEntity, Params: BaseUseCase.Parameters>(
    private val modelType: KClass<R>,
    coroutineDispatcher: CoroutineDispatcher,
    private val moshiConverter: MoshiConverter): SuspendUseCase<R, Params>(coroutineDispatcher) {

    /**
     * Sole source for execute; its result is mapped once, with no retry or catching here.
     */
    abstract suspend fun executeAsDomain(parameters: Params): Result<S>
    /**
     * The default flow emits nothing, so executeWithFlow also emits nothing unless a subclass
     * overrides this.
     */
    open fun executeAsDomainWithFlow(parameters: Params): Flow<Result<S>> = flow { }

    override fun executeWithFlow(parameters: Params): Flow<Result<R>> {
        val resultFlow = executeAsDomainWithFlow(parameters)
        // executeAsDomainWithFlow runs once, when executeWithFlow is called, but every collect of
        // the returned flow collects resultFlow again and maps its items in order.
        return object: Flow<Result<R>> {
            override suspend fun collect(collector: FlowCollector<Result<R>>) {
                // Maps each domain result to its model counterpart
                resultFlow.collect { domainResult ->
                    collector.emit(
                        when (domainResult) {
                            is Result.Failure -> Result.failed(domainResult.exception)
                            is Result.Loading.FromCache -> Result.loadingFromCache()
                            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(domainResult.isCacheFetchSuccessful)
                            is Result.Success -> Result.success(moshiConverter.convertToObj(domainResult.data, modelType))
                        }
                    )
                }
            }

        }
    }

    /**
     * This uses the same case mapping as the flow path, so keep both when expressions matching if
     * Result gains a case.
     */
    override suspend fun execute(parameters: Params): Result<R> {
        return when(val domainResult = executeAsDomain(parameters)) {
            is Result.Failure -> Result.failed(domainResult.exception)
            is Result.Loading.FromCache -> Result.loadingFromCache()
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(domainResult.isCacheFetchSuccessful)
            is Result.Success -> Result.success(moshiConverter.convertToObj(domainResult.data, modelType))
        }
    }

}
