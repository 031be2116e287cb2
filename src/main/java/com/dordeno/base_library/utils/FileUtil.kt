package com.dordeno.base_library.utils

import android.content.Context
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

/**
 * 文件与缓存工具
 */
class FileUtil {

    /**
     * Reads the stream to its end and closes it.
     */
    fun getBytes(input: InputStream): ByteArray {
        input.use { return it.readBytes() }
    }

    companion object {

        /**
         * The external cache when storage is mounted, else the internal one.
         */
        @JvmStatic
        fun getDiskCacheDir(context: Context): String {
            val external = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) context.externalCacheDir else null
            return (external ?: context.cacheDir).path
        }

        @JvmStatic
        fun cleanInternalCache(context: Context?) {
            deleteOnlyDir(context!!.cacheDir)
        }

        @JvmStatic
        fun cleanExternalCache(context: Context?) {
            context!!.externalCacheDir?.let { deleteOnlyDir(it) }
        }

        /**
         * Deletes what the folder holds and keeps the folder itself.
         */
        @JvmStatic
        fun deleteOnlyDir(dir: File) {
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }

        @JvmStatic
        fun getFolderSize(file: File): Long {
            return file.walkTopDown().filter { it.isFile }.map { it.length() }.sum()
        }
    }
}
