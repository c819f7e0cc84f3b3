/*
 * Base for repositories that load typed data from a resource id through an injected
 * ResourceProvider; subclasses supply the Type to deserialize into.
 */
package com.lorberia.thrive.data.repository.local

import com.lorberia.thrive.common.utils.ResourceProvider
import java.lang.reflect.Type
import javax.inject.Inject

abstract class LocalBaseResRepository<T> {

    @Inject
    lateinit var resourceProvider: ResourceProvider

    fun getAllData(resourceId: Int): List<T> {
        return resourceProvider.getAllData(resourceId, type) as List<T>
    }

    /**
     * Returns only the first element and throws if the resource holds none.
     */
    fun getData(resourceId: Int): T {
        return resourceProvider.getAllData(resourceId, type)[0] as T
    }

    abstract val type: Type
}
