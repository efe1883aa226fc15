package app.bootstrap

import ai.syrovio.app.security.common.helper.SDKConstants
import java.io.InputStream

/**
 * Stand-in for the decoding of the scanner's feature file: this build decodes none, so a feature file reaches
 * it plain and is returned as it came.
 */
object FeatureDecryptor {
    /**
     * use closes the stream even when reading throws.
     */
    fun readInput(input: InputStream) = input.use { it.readBytes() }

    fun getKey() = SDKConstants.AES_KEY

    /**
     * The key goes unused, and the same array comes back.
     */
    fun decrypt(input: ByteArray, key: String) = input
}
