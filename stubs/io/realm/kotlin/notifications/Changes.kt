// Stand-in for Realm Kotlin's change notifications (io.realm.kotlin.notifications): what a query's flow emits.
package io.realm.kotlin.notifications

import io.realm.kotlin.query.RealmResults

/** The results of a query, at first and after each write. */
interface ResultsChange<T> {
    val list: RealmResults<T>
}

/** The first object of a query (null when there is none), at first and after each write. */
interface SingleQueryChange<T> {
    val obj: T?
}
