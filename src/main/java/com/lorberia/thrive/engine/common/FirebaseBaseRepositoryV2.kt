/*
 * Reads and writes documents of one Firestore collection and reports each outcome through this
 * package's Task. Each call resolves the collection from collectionRef, starts the Firestore
 * request and returns a Task that the Firestore success or failure listener completes later.
 * Subclasses supply the collection path and a FirebaseResponseParser, which turns entities into
 * field maps for writes and snapshots back into entities for reads.
 */
package com.lorberia.thrive.engine.common

import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.models.BaseModel

abstract class FirebaseBaseRepositoryV2<M : BaseEntity> {
    /**
     * Its responseModelType also picks the entity type for the BaseModel overload of
     * firebaseCreate.
     */
    abstract val firebaseResponseParser: FirebaseResponseParser<M>

    val firebaseFirestore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    /**
     * Must be non-null before any Firestore call here, since each one dereferences it with !!.
     */
    abstract val collectionRef: String?

    fun firebaseCreate(firebaseBaseModel: M): Task<M> {
        val task = Task<M>()
        // set creates or replaces the whole document under the model's id, which must be non-null.
        firebaseFirestore.collection(collectionRef!!)
            .document(firebaseBaseModel.id!!).set(
                firebaseResponseParser.parseObjectToMap(
                    firebaseBaseModel
                )
            )
            .addOnSuccessListener { task.onSuccess(firebaseBaseModel) }
            .addOnFailureListener { task.onError(it) }
        return task
    }

    fun firebaseUpdate(firebaseBaseModel: M): Task<M> {
        val task = Task<M>()
        // Firestore update fails if the document is missing; on success the caller's model is
        // returned, not a re-read copy.
        firebaseFirestore.collection(collectionRef!!)
            .document(firebaseBaseModel.id!!).update(
                firebaseResponseParser.parseObjectToMap(
                    firebaseBaseModel
                )
            )
            .addOnSuccessListener { task.onSuccess(firebaseBaseModel) }
            .addOnFailureListener { task.onError(it) }
        return task
    }

    fun firebaseDelete(firebaseBaseModel: M): Task<M> {
        return Task()
    }

    fun firebaseGetById(id: String): Task<M> {
        val task = Task<M>()
        firebaseFirestore.collection(collectionRef!!)
            .document(id).get()
            .addOnSuccessListener {
                task.onSuccess(firebaseResponseParser.parseResponse(it))
            }
            .addOnFailureListener { task.onError(it) }
        return task
    }

    fun firebaseGetAll(): Task<List<M>> {
        val task = Task<List<M>>()
        firebaseFirestore.collection(collectionRef!!).get()
            .addOnSuccessListener {
                task.onSuccess(firebaseResponseParser.parseResponse(it))
            }
            .addOnFailureListener { task.onError(it) }
        return task
    }

    @Suppress("UNCHECKED_CAST")
    fun firebaseCreate(firebaseBaseModel: BaseModel): Task<M> {
        val task = Task<M>()
        // The model is converted to the entity type before it is stored
        val entity: BaseEntity = MoshiConverter.getInstance()
            .convertToObj(firebaseBaseModel, firebaseResponseParser.responseModelType)
        // The document id comes from the model, but the stored map and the success value come from
        // the converted entity.
        firebaseFirestore.collection(collectionRef!!)
            .document(firebaseBaseModel.id!!).set(
                (firebaseResponseParser as FirebaseResponseParser<BaseEntity>).parseObjectToMap(
                    entity
                )
            )
            .addOnSuccessListener { task.onSuccess(entity as M) }
            .addOnFailureListener { task.onError(it) }
        return task
    }
}
