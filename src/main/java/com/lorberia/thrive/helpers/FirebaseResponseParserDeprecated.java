package com.lorberia.thrive.helpers;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.lorberia.thrive.data.entity.BaseEntity;
import com.lorberia.thrive.models.BaseModel;

import java.util.ArrayList;

public class FirebaseResponseParserDeprecated {
    /**
     * Returns null when the snapshot or getData() is null. Otherwise it maps the snapshot to cls, a
     * BaseModel or a BaseEntity, and copies the document id.
     */
    public static Object parseDocument(DocumentSnapshot queryDocumentSnapshot, Class cls) {
        Object baseModel;
        if ((queryDocumentSnapshot == null ? 1 : 0) != 0 || queryDocumentSnapshot.getData() == null) {
            baseModel = null;
        } else {
            baseModel = queryDocumentSnapshot.toObject(cls);
            setId(baseModel, queryDocumentSnapshot.getId());
        }
        return baseModel;
    }

    private static void setId(Object parsed, String id) {
        if (parsed instanceof BaseModel) {
            ((BaseModel) parsed).setId(id);
        } else if (parsed instanceof BaseEntity) {
            ((BaseEntity) parsed).setId(id);
        }
    }

    /**
     * Returns null, not an empty list, when getDocuments() holds no documents. Callers must check for null
     * before iterating.
     */
    public static ArrayList parseDocuments(QuerySnapshot queryDocumentSnapshots, Class cls) {
        ArrayList documents = new ArrayList(queryDocumentSnapshots.getDocuments());
        ArrayList arrayList;
        if (!Utils.isNullOrEmptyList(documents)) {
            arrayList = new ArrayList();
            for (DocumentSnapshot documentSnapshot : (ArrayList<DocumentSnapshot>) documents) {
                Object baseModelParseDocument = parseDocument(documentSnapshot, cls);
                setId(baseModelParseDocument, documentSnapshot.getId());
                arrayList.add(baseModelParseDocument);
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }
}
