/*
 * Adapts a java.util.Random to RandomSource: subclasses supply javaRandom, and each primitive draw
 * delegates to it, with nextBits passing one nextInt to RandomMath.upperBits.
 */
package app.random

import java.util.Random

abstract class JavaRandom : RandomSource() {

    abstract val javaRandom: Random

    public override fun nextBits(bitCount: Int): Int = RandomMath.upperBits(javaRandom.nextInt(), bitCount)

    public override fun nextInt(): Int = javaRandom.nextInt()

    public override fun nextInt(until: Int): Int = javaRandom.nextInt(until)

    public override fun nextLong(): Long = javaRandom.nextLong()
}
