/*
 * Caches each Kotlin class's JVM binary name in a shared concurrent map, computing it on first
 * lookup.
 */
package app.naming.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

@JvmField
val fullNameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

fun KClass<*>.getFullName(): String {
    var full = fullNameCache[this]
    if (full == null) {
        // JVM binary name, so a nested class reads as Outer$Inner rather than Outer.Inner.
        full = this.java.name

        fullNameCache[this] = full
    }
    return full!!
}
