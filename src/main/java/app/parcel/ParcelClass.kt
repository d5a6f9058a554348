/*
 * Repeatable marker for classes and properties, kept only in source.
 */
package app.parcel

@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Repeatable
@Retention(AnnotationRetention.SOURCE)
annotation class ParcelClass
