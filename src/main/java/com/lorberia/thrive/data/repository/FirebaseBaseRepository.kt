package com.lorberia.thrive.data.repository

import android.content.Context
import android.net.ConnectivityManager
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A remote source backed by the Firestore collection [collectionRef], whose documents are parsed
 * into M by [firebaseResponseParser]. The fetches return failures as a failed Result.
 */
interface FirebaseBaseRepository<M : BaseEntity> {

    val collectionRef: String

    val firebaseResponseParser: FirebaseResponseParser<M>

    val firebaseFirestore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    val firebaseCollection: CollectionReference
        get() = firebaseFirestore.collection(collectionRef)

    /**
     * A parser for M, the type argument the implementing class gives this interface.
     */
    @Suppress("UNCHECKED_CAST")
    fun createFirebaseResponseParser(): FirebaseResponseParser<M> {
        // The argument may be given by the class itself, a superclass or an interface it extends
        fun find(type: Type?): ParameterizedType? = when {
            type is ParameterizedType && type.rawType == FirebaseBaseRepository::class.java -> type
            type is ParameterizedType -> find(type.rawType)
            type is Class<*> -> (type.genericInterfaces.asSequence() + type.genericSuperclass)
                .firstNotNullOfOrNull { find(it) }
            else -> null
        }
        val type = requireNotNull(find(javaClass)) { "${javaClass.name} gives no entity type" }
        return FirebaseResponseParser(type.actualTypeArguments[0] as Class<M>)
    }

    /**
     * Throws NoInternetException when the device has no connected network.
     */
    @Suppress("DEPRECATION")
    fun runNetworkCheck() {
        val context: Context = try {
            FirebaseApp.getInstance().applicationContext
        } catch (noFirebaseApp: IllegalStateException) {
            return
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager?.activeNetworkInfo?.isConnected != true) throw AtomException.NoInternetException
    }

    /**
     * Writes the model under its id (a new id when it has none) and returns it.
     */
    suspend fun firebaseCreate(model: M): Result<M> = try {
        runNetworkCheck()
        val document = model.id?.let { firebaseCollection.document(it) } ?: firebaseCollection.document()
        model.id = document.id
        document.set(firebaseResponseParser.parseObjectToMap(model)).await()
        Result.success(model)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    /**
     * Changes the fields of the model's document; fails when the document does not exist.
     */
    suspend fun firebaseUpdate(model: M): Result<M> = try {
        runNetworkCheck()
        firebaseCollection.document(requireNotNull(model.id))
            .update(firebaseResponseParser.parseObjectToMap(model)).await()
        Result.success(model)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    suspend fun firebaseGetById(id: String): Result<M> = try {
        runNetworkCheck()
        val snapshot = firebaseCollection.document(id).get().await()
        Result.success(firebaseResponseParser.parseResponse(snapshot) ?: throw AtomException.NoDocumentFound(id))
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    suspend fun firebaseGetAll(remoteOnly: Boolean = false): Result<List<M>> = try {
        runNetworkCheck()
        val snapshot = firebaseCollection.get(if (remoteOnly) Source.SERVER else Source.DEFAULT).await()
        Result.success(firebaseResponseParser.parseResponse(snapshot))
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    /**
     * The id of the first document whose [field] equals [value], or null when none does.
     */
    suspend fun firebaseGetDocumentID(field: String, value: Any): Result<String?> = try {
        runNetworkCheck()
        Result.success(firebaseCollection.whereEqualTo(field, value).limit(1).get().await().documents.firstOrNull()?.id)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    suspend fun firebaseUpdateField(documentId: String, key: String, value: Any): Result<Unit> = try {
        runNetworkCheck()
        firebaseCollection.document(documentId).update(key, value).await()
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }
}
