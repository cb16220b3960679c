/*
 * Answers serializer lookups from read-only maps keyed by class. Exact matches are tried first,
 * and for polymorphic lookups the base class's default provider is the fallback. dumpTo replays
 * the contextual, subclass and default-provider registrations into a collector, keeping fixed and
 * provider factories distinct.
 */
package serial.module

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass

internal class SerializersModuleImpl(
    private val class2ContextualFactory: Map<KClass<*>, SerializerFactory>,
    private val polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    private val polyBase2DefaultSerializerProvider: Map<KClass<*>, (value: Any) -> SerializationStrategy<Any>?>,
    private val polyBase2NamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    private val polyBase2DefaultDeserializerProvider: Map<KClass<*>, (className: String?) -> DeserializationStrategy<Any>?>,
    override val hasInterfaceContextualSerializers: Boolean,
) : SerializersModule() {
    override fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        value: T,
    ): SerializationStrategy<T>? {
        // A value that is not an instance of the base class gets no serializer, even if its class
        // is registered.
        if (!baseClass.isInstance(value)) return null
        @Suppress("UNCHECKED_CAST")
        val serializersMap = polyBase2Serializers[baseClass] as? Map<KClass<T>, KSerializer<T>>
        return serializersMap?.get(value::class) ?: polyBase2DefaultSerializerProvider[baseClass]
            ?.invoke(value) as SerializationStrategy<T>?
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        serializedClassName: String?,
    ): DeserializationStrategy<T>? {
        // A null or unknown class name finds no entry in the named map. The lookup then falls to
        // the base class's default deserializer provider, which receives that same name, possibly
        // null.
        return polyBase2NamedSerializers[baseClass]
            ?.get(serializedClassName) as? DeserializationStrategy<T>
            ?: polyBase2DefaultDeserializerProvider[baseClass]?.invoke(serializedClassName) as? DeserializationStrategy<T>
    }

    override fun <T> getContextual(
        kClass: KClass<*>,
        typeArgumentsSerializers: List<KSerializer<*>>,
    ): KSerializer<T>? {
        // Only an exact class match is found. The type-argument serializers are handed to the
        // factory, which a fixed factory ignores.
        val provider = class2ContextualFactory[kClass]
        return provider?.invoke(typeArgumentsSerializers) as? KSerializer<T>
    }

    override fun dumpTo(collector: SerializersModuleCollector) {
        // Fixed factories are reported as plain serializers and provider factories as their
        // lambdas, so the collector receives each in its original form.
        class2ContextualFactory.forEach { (kclass, provider) ->
            when (provider) {
                is SerializerFactory.FixedSerializerFactory ->
                    collector.contextual(kclass as KClass<Any>, provider.serializer as KSerializer<Any>)
                is SerializerFactory.ProviderSerializerFactory ->
                    collector.contextual(
                        kclass,
                        provider.provider,
                    )
            }
        }

        // Each subclass registration is emitted separately under its base class.
        polyBase2Serializers.forEach { (baseClass, classMap) ->
            classMap.forEach { (actualClass, serializer) ->
                collector.polymorphic(
                    baseClass as KClass<Any>,
                    actualClass as KClass<Any>,
                    serializer as KSerializer<Any>,
                )
            }
        }
        polyBase2DefaultSerializerProvider.forEach { (baseClass, provider) ->
            collector.polymorphicDefaultSerializer(baseClass as KClass<Any>, provider)
        }

        polyBase2DefaultDeserializerProvider.forEach { (baseClass, provider) ->
            collector.polymorphicDefaultDeserializer(baseClass as KClass<Any>, provider)
        }
    }
}
