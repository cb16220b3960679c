/*
 * Produces a contextual serializer from the serializers of a type's arguments. The fixed variant
 * ignores them and returns its one stored serializer, while the provider variant passes them to a
 * lambda.
 */
package serial.module

import kotlinx.serialization.KSerializer

internal sealed class SerializerFactory {
    abstract operator fun invoke(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>

    class FixedSerializerFactory(val serializer: KSerializer<*>) : SerializerFactory() {
        // Equality follows the wrapped serializer, so two fixed factories holding the same
        // serializer compare equal. Provider factories keep identity equality.
        override fun equals(other: Any?): Boolean = other is FixedSerializerFactory && other.serializer == serializer

        override fun hashCode(): Int = serializer.hashCode()

        override operator fun invoke(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer
    }

    class ProviderSerializerFactory(
        val provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>,
    ) : SerializerFactory() {
        override operator fun invoke(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> =
            provider.invoke(
                typeArgumentsSerializers,
            )
    }
}
