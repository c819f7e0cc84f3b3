package com.lorberia.thrive.helpers

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The content's files (meditation audio, forest sound) kept on the device. A file is named by its
 * path or URL and stored under the app's files folder; a web URL is fetched once, and a file
 * already there is used as it is.
 */
object FirebaseFileManger {

    private val client by lazy { OkHttpClient() }

    /** Files being fetched right now, so a reader knows not to use them yet. */
    val cache: MutableMap<File, Boolean> = ConcurrentHashMap()

    /** Where the file for path is kept on the device. */
    fun localFile(path: String): File {
        val name = path.substringBefore('?').trimEnd('/').substringAfterLast('/')
        return File(ThriveApplication.getAppContext().filesDir, name.ifEmpty { path.hashCode().toString() })
    }

    fun getLocalFile(path: String): File = localFile(path)

    suspend fun download(path: String): Result<File> = downloadFile(path)

    /** The file for uri, fetched first when it is a web URL not yet on the device. */
    suspend fun downloadFile(uri: String): Result<File> = withContext(Dispatchers.IO) {
        val file = localFile(uri)
        if (file.exists() && !cache.containsKey(file)) return@withContext Result.success(file)
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return@withContext Result.failed(IOException("No file for $uri on the device"))
        }
        cache[file] = true
        try {
            val part = File(file.parentFile, file.name + ".part")
            client.newCall(Request.Builder().url(uri).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Fetching $uri failed: ${response.code}")
                part.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
            if (!part.renameTo(file)) throw IOException("Could not store $uri")
            Result.success(file)
        } catch (e: IOException) {
            Result.failed(e)
        } finally {
            cache.remove(file)
        }
    }

    /** Deletes everything inside directory, keeping the directory itself. */
    fun clearDirectory(directory: File) {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
