package com.jalderio.amld.util;

import java.io.File;

public class DeleteFileUtil {

    /**
     * Deletes the folder and everything inside it. A missing folder is no error.
     */
    public static void delFolder(String folderPath) {
        delete(new File(folderPath));
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
