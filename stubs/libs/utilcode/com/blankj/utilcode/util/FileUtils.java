// Stand-in for blankj utilcode (com.blankj.utilcode): only the androidx build is served.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null || dirPath.trim().isEmpty()) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        // A file with no parent folder, such as a bare relative name, goes on to be created here;
        // utilcode instead returns false for it, because its own createOrExistsDir fails on the
        // null parent.
        if (parent != null && !createOrExistsDir(parent.getPath())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
