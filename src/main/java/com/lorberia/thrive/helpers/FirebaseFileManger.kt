package com.lorberia.thrive.helpers

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The app's media files (meditation audio, sounds). A file is named by its path, e.g.
 * "v1/intro_low_beginner_10.mp3" or an https address, and kept under the app's files dir: once it
 * is there it is read locally, otherwise a path is copied from the media shipped with the app and
 * an address is downloaded into it.
 */
object FirebaseFileManger {

    /** Files being downloaded right now, with the time each download started. */
    val cache: MutableMap<File, Long> = ConcurrentHashMap()

    private val client by lazy { OkHttpClient() }

    /** Where the file of [path] is kept on the device, whether or not it is there yet. */
    fun getLocalFile(path: String): File {
        val name = path.substringAfter("://").replace(Regex("[^A-Za-z0-9._/-]"), "_").trimStart('/')
        return File(ThriveApplication.getAppContext().filesDir, name)
    }

    fun localFile(path: String): File = getLocalFile(path)

    suspend fun download(path: String): Result<File> = downloadFile(path)

    /**
     * The file of [path]: the kept copy, or else the shipped copy of a path or a fresh download of an
     * http(s) address. A path that is neither kept nor shipped fails with NoDocumentFound; a failed
     * download with its IOException.
     */
    suspend fun downloadFile(path: String): Result<File> = withContext(Dispatchers.IO) {
        val file = getLocalFile(path)
        if (path.isBlank()) return@withContext Result.failed(AtomException.NoDocumentFound("No file path"))
        if (file.exists() && !cache.containsKey(file)) return@withContext Result.success(file)
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            // A storage path is served from the media shipped with the app (assets/media/<path>).
            return@withContext try {
                ThriveApplication.getAppContext().assets.open("media/" + path.trimStart('/')).use { input ->
                    file.parentFile?.mkdirs()
                    val partial = File.createTempFile("${file.name}.tmp", ".part", file.parentFile)
                    try {
                        partial.outputStream().use { input.copyTo(it) }
                        if (!partial.renameTo(file)) throw IOException("Could not keep $path")
                    } finally {
                        partial.delete()
                    }
                }
                Result.success(file)
            } catch (e: IOException) {
                Result.failed(AtomException.NoDocumentFound("No file at $path"))
            }
        }
        val started = System.currentTimeMillis()
        cache[file] = started
        try {
            client.newCall(Request.Builder().url(path).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code} for $path")
                file.parentFile?.mkdirs()
                val partial = File.createTempFile("${file.name}.tmp", ".part", file.parentFile)
                try {
                    partial.outputStream().use { out -> body.byteStream().copyTo(out) }
                    if (!partial.renameTo(file)) throw IOException("Could not keep $path")
                } finally {
                    partial.delete()
                }
            }
            Result.success(file)
        } catch (e: IOException) {
            Result.failed(e)
        } finally {
            cache.remove(file, started)
        }
    }

    /** Deletes everything inside [directory], keeping the directory itself. */
    fun clearDirectory(directory: File) {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
