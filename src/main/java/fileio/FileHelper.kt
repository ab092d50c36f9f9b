package fileio

import java.io.File

object FileHelper {
    fun getFileByPath(path: String): File? = if (path.isBlank()) null else File(path)

    /** Copies into dest, making its parent folders. */
    fun copyFile(src: File, dest: File?) = src.copyTo(dest!!, true)

    fun copyDir(src: File, dest: File?) = src.copyRecursively(dest!!, true)

    /** Deletes the file at path. */
    fun deleteFile(path: String) {
        File(path).delete()
    }
}
