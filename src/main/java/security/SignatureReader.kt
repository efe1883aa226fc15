/*
 * Hashes an installed package's signing certificates into colon-separated SHA-512 hex strings.
 * getSignatureHashes fetches PackageInfo with the flag suited to the API level, picks which
 * certificates to hash, and passes them to hashSignatures, which maps each one through
 * hashSignature. The result is null when the package is unknown or has no signing data, and a list
 * element is null if the digest algorithm is unavailable.
 */
package security

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class SignatureReader {
    private fun hashSignature(signature: Signature): String? {
        val signatureBytes = signature.toByteArray()
        val mdg: MessageDigest = try {
            // If the provider lacks this algorithm, only this signature's entry becomes null and
            // the rest of the list is still built.
            MessageDigest.getInstance("SHA512")
        } catch (e: NoSuchAlgorithmException) {
            return null
        }

        val digest: ByteArray = mdg.digest(signatureBytes)
        val hexBuilder = StringBuilder()
        for (index in digest.indices) {
            val aDigest = digest[index]
            if (index != 0) hexBuilder.append(":")
            // Masking with 0xFF maps a negative byte into 0..255, so byte -1 prints as ff rather
            // than ffffffff.
            val appendString = Integer.toHexString(0xFF and aDigest.toInt())
            // Pads one-digit values so every byte takes two hex characters, e.g. 0x0a prints as
            // 0a, not a.
            if (appendString.length == 1) hexBuilder.append("0")
            hexBuilder.append(appendString)
        }
        return hexBuilder.toString()
    }

    private fun hashSignatures(signatures: Array<Signature>): List<String?> {
        val hashList: MutableList<String?> = ArrayList()
        for (signature in signatures) {
            hashList.add(hashSignature(signature))
        }
        return hashList
    }

    fun getSignatureHashes(
        pm: PackageManager,
        packageName: String
    ): List<String?>? {
        val signatureHashes: List<String?>? = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = pm.getPackageInfo(
                    packageName, PackageManager.GET_SIGNING_CERTIFICATES)

                // This return leaves getSignatureHashes at once with null.
                if (packageInfo?.signingInfo == null) { return null }

                val signingInfo = packageInfo.signingInfo!!

                if (signingInfo.hasMultipleSigners()) {
                    // Several signers: hash every current signer
                    hashSignatures(signingInfo.apkContentsSigners)
                } else {
                    // Single signer: hash its certificate history
                    hashSignatures(signingInfo.signingCertificateHistory)
                }
            } else {  // legacy signatures array before SDK 28
                @Suppress("DEPRECATION")
                val packageInfo = pm.getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES)
                if (packageInfo?.signatures == null ||
                        packageInfo.signatures!!.isEmpty() ||
                        packageInfo.signatures!!.get(0) == null) {
                    null
                } else hashSignatures(packageInfo.signatures!!)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package name gives null instead of an exception.
            null
        }
        return signatureHashes
    }
}
