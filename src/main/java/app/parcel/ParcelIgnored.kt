/*
 * Marker for properties only, kept only in source and absent after compilation.
 */
package app.parcel

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class ParcelIgnored
