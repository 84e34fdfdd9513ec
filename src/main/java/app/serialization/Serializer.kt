package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

/**
    * A serialization-only strategy for classes of type [T].
    *
    * @param T the class being serialized by this serializer.
    */
    public interface Serializer<T> {
        /**
         * The descriptor of [T] class.
         */
        val descriptor: SerialDescriptor

        /**
         * Serializes the specified [value] of a type [T] to the specified [encoder].
         */
        fun serialize(encoder: Encoder, value: T)
    }
