package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * A deserialization-only strategy for classes of type [T].
 *
 * @param T the class being deserialized by this deserializer.
 */
interface Deserializer<T> {
    /**
     * The descriptor of [T] class.
     */
    val descriptor: SerialDescriptor

    /**
     * Deserializes data from the specified [decoder] and returns the deserialized object.
     */
    fun deserialize(decoder: Decoder): T
}
