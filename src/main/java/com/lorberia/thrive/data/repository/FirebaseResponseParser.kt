/*
 * Maps Firestore snapshots to one model class, stamping each with its document ID, and reshapes
 * models through Moshi by writing JSON and reading it back as the target type. The list and
 * QuerySnapshot overloads fan out to the single-DocumentSnapshot one.
 */
package com.lorberia.thrive.data.repository

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonAdapter
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.data.entity.BaseEntity
import java.lang.reflect.Type
import java.util.Collections

class FirebaseResponseParser<M : BaseEntity>(val responseModelType: Class<M>) {

    val moshiConverter: MoshiConverter = MoshiConverter.getInstance()

    // Round-trips the entity through JSON to build the response model
    inline fun <reified T : Any> domainToEntity(entity: T): M {
        return moshiConverter.convertFromJson(
            moshiConverter.moshi.adapter(T::class.java).toJson(entity),
            responseModelType)
    }

    /**
     * The raw List adapter has no element type, so Moshi writes each element by its runtime class;
     * the type passed in decides what the elements become when the JSON is read back.
     */
    fun <T>listConversion(entity: List<M>?, type: Type): List<T> {
        val typeAdapter = moshiConverter.moshi.adapter(List::class.java)

        val json = typeAdapter.toJson(entity)
        return moshiConverter.convertFromJson(json, type)
    }

    fun parseObjectToMap(firebaseBaseModel: M): Map<String, Any> {
        val map = HashMap<String, Any>()
        // TypeToken only supplies the generic Map<String, Any> type (Moshi adapts the interface,
        // not HashMap); the conversion itself still goes through moshiConverter.
        val mapType = object : TypeToken<Map<String, Any>>() {}.type

        val adapter: JsonAdapter<M> = MoshiConverter.getInstance().moshi.adapter(responseModelType)
        val json = adapter.toJson(firebaseBaseModel)
        // The result is a read-only view, so callers that try to add or remove keys get
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(moshiConverter.convertFromJson(json, mapType))
    }

    fun parseResponse(querySnapshot: QuerySnapshot): List<M> {
        return parseResponse(querySnapshot.documents)
    }


    /**
     * The ID comes from the snapshot, not from toObject, so it is written onto the model
     * afterwards; a null model is left alone.
     */
    private fun setDocumentID(queryDocumentSnapshot: QueryDocumentSnapshot,
                              result: M?) {

        if (result != null) result.id = queryDocumentSnapshot.id
    }

    private fun setDocumentID(documentSnapshot: DocumentSnapshot,
                              result: M?) {

        if (result != null) result.id = documentSnapshot.id
    }

    fun parseResponse(documentSnapshots: List<DocumentSnapshot>): List<M> {
        val list = mutableListOf<M>()
        // Null or empty input gives an empty list; each entry is typed DocumentSnapshot, so the
        // nullable overload runs and documents that produce null are dropped, with the order of
        // the rest kept.
        if (!Utils.isNullOrEmptyList(documentSnapshots)) {
            documentSnapshots.forEach { entry ->
                parseResponse(entry)?.let { result ->
                    setDocumentID(entry, result)
                    list.add(result)
                }
            }
        }
        return list
    }

    fun parseResponse(queryDocumentSnapshot: QueryDocumentSnapshot): M {

        // A query result always holds an existing document, so toObject is declared non-null here
        // and the model is returned directly.
        val result = queryDocumentSnapshot.toObject(responseModelType)
        setDocumentID(queryDocumentSnapshot, result)
        return result
    }

    fun parseResponse(documentSnapshot: DocumentSnapshot): M? {

        // toObject returns null for a document that does not exist, in which case null is returned
        // and no ID is set.
        return documentSnapshot.toObject(responseModelType)?.let { result ->
            setDocumentID(documentSnapshot, result)
            result
        }
    }
}
