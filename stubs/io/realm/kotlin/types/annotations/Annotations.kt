// Stand-in for Realm Kotlin's model annotations (see io.realm.kotlin.types): the primary key is read at run time.
package io.realm.kotlin.types.annotations

/** The field that identifies an object: a copy with the same key replaces the stored one. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

/** Marks a queried field; the stand-in needs no index. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Index

/** A field that is not stored. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Ignore
