/*
 * Exposes the built-in serializers of the serializers package through plain factory functions for
 * primitive arrays and lists. It also adds serializer() extensions on Unit and on the companions
 * of the primitive types and String, so callers can get a KSerializer without naming the
 * serializer objects. The nullable() extension adapts any serializer to nullable values.
 */
package app.serialization2

import serializers.BooleanArraySerializer
import serializers.BooleanSerializer
import serializers.ByteArraySerializer
import serializers.ByteSerializer
import serializers.CharArraySerializer
import serializers.CharSerializer
import serializers.DoubleArraySerializer
import serializers.DoubleSerializer
import serializers.FloatArraySerializer
import serializers.FloatSerializer
import serializers.IntArraySerializer
import serializers.IntSerializer
import serializers.ListSerializer
import serializers.LongArraySerializer
import serializers.LongSerializer
import serializers.NullableSerializer
import serializers.ShortArraySerializer
import serializers.ShortSerializer
import serializers.StringSerializer
import serializers.UnitSerializer
import kotlinx.serialization.KSerializer

fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer
fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer
fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer
fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer
fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer
fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer
/**
 * Unlike the array factories, this creates a new ListSerializer on every call, built around the
 * given element serializer.
 */
fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = ListSerializer(elementSerializer)
fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer
fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer

/**
 * A serializer whose descriptor already reports nullable is returned as is through an unchecked
 * cast, so it is never wrapped a second time; any other serializer is wrapped in
 * NullableSerializer.
 */
fun <T : Any> KSerializer<T>.nullable(): KSerializer<T?> =
    if (this.descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this)

/**
 * Unit is an object, so this extends the Unit value itself rather than a companion.
 */
fun Unit.serializer(): KSerializer<Unit> = UnitSerializer

fun Boolean.Companion.serializer(): KSerializer<Boolean> = BooleanSerializer
fun Byte.Companion.serializer(): KSerializer<Byte> = ByteSerializer
fun Char.Companion.serializer(): KSerializer<Char> = CharSerializer
fun Double.Companion.serializer(): KSerializer<Double> = DoubleSerializer
fun Float.Companion.serializer(): KSerializer<Float> = FloatSerializer
fun Int.Companion.serializer(): KSerializer<Int> = IntSerializer
fun Long.Companion.serializer(): KSerializer<Long> = LongSerializer
fun Short.Companion.serializer(): KSerializer<Short> = ShortSerializer
fun String.Companion.serializer(): KSerializer<String> = StringSerializer
