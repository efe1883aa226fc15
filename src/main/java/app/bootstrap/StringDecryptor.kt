package app.bootstrap

/**
 * Stand-in for the decoding of the scanner's hidden command strings: this build decodes none, so the value is
 * returned as it came.
 */
object StringDecryptor {
    /**
     * The value comes back unchanged, whatever verbose is.
     */
    fun decrypt(value: String, verbose: Boolean) = value
}
