package com.elrinia.android.commons.lang.io;

import com.elrinia.android.commons.lang.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * Creates the parent folders of filePath, not the file itself; returns false when the path has
     * no separator.
     */
    public static boolean mkdirs(final String filePath) {
        final String folderName = getFolderName(filePath);
        if (StringUtils.isEmpty(folderName)) {
            return false;
        }

        final File file = new File(folderName);
        // A plain file with the folder's name makes mkdirs fail, so this returns false.
        if (!file.exists() || !file.isDirectory()) {
            return file.mkdirs();
        } else {
            return true;
        }
    }

    /**
     * Writes into the text file, replacing its content
     *
     * @param filePath
     *            - full path to the file - with name and extension
     * @param stringForWriting
     *            - string for saving in file
     * @return {@code true} if string was saved in file and {@code false} if something was wrong
     * @throws java.io.IOException
     *            if writing fails
     */
    public static boolean writeFile(final String filePath, final String stringForWriting) throws IOException {
        return writeFile(filePath, stringForWriting, false);
    }

    /**
     * Writes into the text file with specified {@code append} parameter
     *
     * @param filePath
     *            - full path to the file - with name and extension
     * @param stringForWriting
     *            - string for saving in file
     * @param isAppend
     *            - {@code true} if new string should be added to end of file
     * @return {@code true} if string was saved in file and {@code false} if something was wrong
     * @throws IOException
     *            if writing fails
     */
    public static boolean writeFile(final String filePath, final String stringForWriting, final boolean isAppend)
            throws IOException {

        // Also false for a bare file name with no folder part, since getFolderName then returns an
        // empty string.
        if (!mkdirs(filePath)) {
            return false;
        }

        // A failure to open, write or close (which flushes the text) throws IOException instead of
        // returning false; after a failed write the writer is closed quietly.
        final FileWriter fileWriter = new FileWriter(filePath, isAppend);
        try {
            fileWriter.write(stringForWriting);
            fileWriter.close();
        } finally {
            IOUtils.closeQuietly(fileWriter);
        }

        return true;
    }

    /**
     * Returns everything before the last separator, for example "/a/b/c.txt" gives "/a/b"; a null
     * or empty path is returned as it is.
     */
    public static String getFolderName(final String filePath) {

        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }

        final int pos = filePath.lastIndexOf(File.separator);
        return (pos == -1) ? "" : filePath.substring(0, pos);
    }
}
