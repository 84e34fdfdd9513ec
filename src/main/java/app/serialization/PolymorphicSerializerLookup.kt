package app.serialization

import app.serialization.decoding.StructureDecoder
import app.serialization.polymorphic.PolymorphicErrors
import app.serialization.polymorphic.PolymorphicScope
import kotlinx.serialization.encoding.Encoder

/**
 * Finds the deserializer registered for [klassName]; fails if the subtype is not registered.
 */
@JvmName("findPolymorphicSerializer")
public fun <T : Any> PolymorphicScope<T>.findPolymorphicSerializer(decoder: StructureDecoder, klassName: String?): Deserializer<out T> =
    findDeserializer(decoder, klassName)
        ?: PolymorphicErrors.throwSubtypeNotRegistered(klassName, baseClass())

/**
 * Finds the serializer for the runtime class of [value]; fails if the subtype is not registered.
 */
@JvmName("findPolymorphicSerializer")
public fun <T : Any> PolymorphicScope<T>.findPolymorphicSerializer(encoder: Encoder, value: T): Serializer<T> =
    findSerializer(encoder, value) ?: PolymorphicErrors.throwSubtypeNotRegistered(value::class, baseClass())
