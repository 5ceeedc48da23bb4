// Stand-in for the Expo modules runtime: records made from JS objects.
package expo.modules.kotlin.records

@Target(AnnotationTarget.FIELD)
annotation class Field

interface Record
