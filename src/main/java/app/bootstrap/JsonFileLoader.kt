package app.bootstrap

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import android.util.Log
import app.syrovio.interactor.AppContainer
import app.model.ChannelConfig
import repository.RuleRepository
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.crypto.IllegalBlockSizeException

/**
 * Decrypts the bundled feature config, stores its rules and channel details, then passes the JSON
 * to the native layer.
 */
object JsonFileLoader {
    @Throws(IllegalBlockSizeException::class)
    fun loadFromStream(myInputStream: InputStream) {
        try {
            // Output JSON file inside the app's "dex" directory
            val jsonFile = File(AppContainer.appContext.getDir("dex", 0), "features.json")

            // The whole input is read into memory before decryption, so the cipher sees the
            // complete ciphertext.
            val inputBytes = FeatureDecryptor.readInput(myInputStream)

            val decryptedJson = FeatureDecryptor.decrypt(inputBytes, FeatureDecryptor.getKey())
            val tempStream = ByteArrayInputStream(decryptedJson)
            val tempInput = BufferedInputStream(tempStream)
            tempInput.available()

            // Write decrypted JSON to file
            val fos = BufferedOutputStream(FileOutputStream(jsonFile))
            // The data is copied in 8192-byte chunks. Each write uses bytesRead, so the last,
            // partly filled chunk writes only its valid bytes.
            val buffer = ByteArray(8192)
            var bytesRead: Int
            while ((tempInput.read(buffer).also { bytesRead = it }) != -1) {
                fos.write(buffer, 0, bytesRead)
            }
            // Closing flushes the buffered output, so the read at line 47 sees the full file.
            fos.close()
            tempInput.close()

            // Load JSON from file
            try {
                val jsonString = FileInputStream(jsonFile).bufferedReader().use { reader -> reader.readText() }
                val gson = Gson()

                // Deserialize JSON into ChannelConfig
                val responseOfChannel =
                    gson.fromJson(jsonString, ChannelConfig::class.java)
                // ruleList!! throws NullPointerException when the key is absent. That is not an
                // IOException, so it escapes both catch blocks.
                AppContainer.setRules(responseOfChannel.ruleList!!)

                //Set Channel details in Shared Preference Helper

                if (responseOfChannel.channelDtls != null) {
                    // Channel details and rules are saved only when channelDtls is present and
                    // ruleList is non-empty.
                    if (!responseOfChannel.ruleList!!.isNullOrEmpty()) {
                        SharedPreferenceHelper.getInstance()!!.setChannelDetails(responseOfChannel.channelDtls)
                        Logger.info("JsonFileLoader", "Present Rule Count " + RuleRepository.database.ruleDAO().getRowCount())
                        // The last-modified value is stored before the rules are inserted.
                        SharedPreferenceHelper.getInstance()!!.setLastRuleModified(responseOfChannel.channelDtls!!.lastrulemodified)
                        RuleRepository.insertRules(responseOfChannel.ruleList!!)
                        Logger.info("JsonFileLoader", "============>>>>>>>>>>>::ChannelDetls Saved 2")
                        Logger.info("JsonFileLoader", "Local Image Channels Details" + Gson().toJson(responseOfChannel.channelDtls))
                    } else {
                        Log.e("JsonFileLoader", "Local Image Channels Details are empty Or Rulelist Empty.... Please Check")
                    }
                } else {
                    Log.e("JsonFileLoader", "Local Image Channels Details are empty Or Rulelist Empty.... Please Check")
                }

                // Hand the loaded JSON to the native layer
                NativeInteractor.logStringCpp()
                // currentActivity!! throws when no activity is set; the file is then still removed
                // by the finally block.
                NativeInteractor.logString(jsonString, AppContainer.currentActivity!!)
            } catch (e: IOException) {
                // IOExceptions are only printed, so the caller cannot tell whether loading failed.
                e.printStackTrace()
            } finally {
                // The file is removed after the native handoff, and also when anything earlier
                // throws, so features.json does not stay in the dex directory.
                if (jsonFile.exists()) {
                    jsonFile.delete()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
