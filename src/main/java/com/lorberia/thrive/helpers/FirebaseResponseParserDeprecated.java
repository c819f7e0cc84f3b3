package com.lorberia.thrive.helpers;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.lorberia.thrive.models.BaseModel;

import java.util.ArrayList;

public class FirebaseResponseParserDeprecated {
    /**
     * Returns null when the snapshot or getData() is null. Otherwise it maps the snapshot to cls, which
     * must yield a BaseModel, and copies the document id.
     */
    public static BaseModel parseDocument(DocumentSnapshot queryDocumentSnapshot, Class cls) {
        BaseModel baseModel;
        if ((queryDocumentSnapshot == null ? 1 : 0) != 0 || queryDocumentSnapshot.getData() == null) {
            baseModel = null;
        } else {
            baseModel = (BaseModel) queryDocumentSnapshot.toObject(cls);
            baseModel.setId(queryDocumentSnapshot.getId());
        }
        return baseModel;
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
                BaseModel baseModelParseDocument = parseDocument(documentSnapshot, cls);
                baseModelParseDocument.setId(documentSnapshot.getId());
                arrayList.add(baseModelParseDocument);
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }
}
