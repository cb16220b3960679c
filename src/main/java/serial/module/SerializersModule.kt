/*
 * Lookup interface for serializers chosen at runtime: contextual ones by class and type-argument
 * serializers, and polymorphic ones by base class plus either a value or a serialized class name.
 * It can also dump its registrations to a collector.
 */
package serial.module

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass

public sealed class SerializersModule {
    /**
     * Shortcut for non-generic classes: it passes no type-argument serializers and fixes the
     * result type to the class's own type.
     */
    public fun <T : Any> getContextual(kclass: KClass<T>): KSerializer<T>? = getContextual(kclass, emptyList())

    public abstract fun <T> getContextual(
        kClass: KClass<*>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList(),
    ): KSerializer<T>?

    internal abstract val hasInterfaceContextualSerializers: Boolean

    public abstract fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        value: T,
    ): SerializationStrategy<T>?

    @Suppress("UNCHECKED_CAST")
    public abstract fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        serializedClassName: String?,
    ): DeserializationStrategy<T>?

    public abstract fun dumpTo(collector: SerializersModuleCollector)
}
