/*
 * Builds an RsaCipher from a key pair's public and private keys.
 */
package app.crypto

import java.security.KeyPair

fun KeyPair.toRsaCipher() = RsaCipher(this.public, this.private)
