/*
 * File-system helpers that work on string paths: writing text, saving a stream through a temporary
 * file, reading lines, splitting paths into name, parent and extension, and creating or deleting
 * files and directories. createFile is the common building block. writeText and saveStream call it
 * so that missing parent directories are made with createDirectory before the file is opened. Path
 * splitting relies on the last File.separator and the last dot, and empty paths are returned as
 * given.
 */
package com.alnevio.online.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Any IOException is rethrown as RuntimeException, so this method either returns true or
     * throws, never false. append chooses between adding to the existing content and replacing it.
     */
    public static boolean writeText(String filePath, String fileContent, boolean append) {
        FileWriter writer = null;
        try {
            createFile(filePath);
            writer = new FileWriter(filePath, append);
            writer.write(fileContent);
            writer.close();
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
    }

    /**
     * Bytes go to filePath + ".temp" first, and that file is renamed to filePath only after a full
     * copy and flush, so a failed copy never leaves a partial file at the final path. Both streams
     * are closed here, including the caller's input stream. Any exception returns false; otherwise
     * the result is whatever renameTo reports.
     */
    public static boolean saveStream(String filePath, InputStream is) {
        OutputStream os = null;
        try {
            File file = new File(filePath + ".temp");
            if (!file.exists()) {
                createFile(file.toString());
            }
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                os.write(buffer, 0, len);
            }
            os.flush();
            return file.renameTo(new File(filePath));
        } catch (Exception e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns each line without its terminator, decoded with the platform default charset. A null
     * stream returns null rather than an empty list, and read errors are rethrown as
     * RuntimeException.
     */
    public static List readLines(InputStream inputStream) {
        List contentList = new ArrayList();
        if (inputStream != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    contentList.add(line);
                }
                reader.close();
                return contentList;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Takes the text between the last separator and the last dot, ignoring a dot that sits in a
     * directory name. "a/b/c.txt" gives "c" and "c.txt" gives "c". "a.b/c" gives "c" because the
     * dot at 1 comes before the separator at 3. "a/b" gives "b".
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if (StringUtils.isEmpty((CharSequence) filePath)) {
            return filePath;
        }
        int extPos = filePath.lastIndexOf(".");
        int fileNamePos = filePath.lastIndexOf(File.separator);
        if (fileNamePos == -1) {
            return extPos == -1 ? filePath : filePath.substring(0, extPos);
        } else if (extPos == -1) {
            return filePath.substring(fileNamePos + 1);
        } else {
            return fileNamePos < extPos ? filePath.substring(fileNamePos + 1, extPos) : filePath.substring(fileNamePos + 1);
        }
    }

    public static String getFileName(String filePath) {
        if (StringUtils.isEmpty((CharSequence) filePath)) {
            return filePath;
        }
        // "a/b/c.txt" gives "c.txt"; a path with no separator is returned whole.
        int filePos = filePath.lastIndexOf(File.separator);
        return filePos == -1 ? filePath : filePath.substring(filePos + 1);
    }

    public static String getParentPath(String filePath) {
        if (StringUtils.isEmpty((CharSequence) filePath)) {
            return filePath;
        }
        int filePos = filePath.lastIndexOf(File.separator);
        // A path with no separator yields "". A root-level path such as "/c" also yields "", since
        // substring(0, 0) is empty.
        return filePos == -1 ? "" : filePath.substring(0, filePos);
    }

    public static String getExtension(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        int extPos = filePath.lastIndexOf(".");
        int fileNamePos = filePath.lastIndexOf(File.separator);
        if (extPos == -1) {
            return "";
        }
        // A dot before the last separator belongs to a directory, so "a.b/c" gives "".
        // "x/c.tar.gz" gives "gz".
        return fileNamePos >= extPos ? "" : filePath.substring(extPos + 1);
    }

    public static boolean createDirectory(String dir) {
        if (StringUtils.isEmpty((CharSequence) dir)) {
            return false;
        }
        File file = new File(dir);
        // True when the directory already exists or mkdirs created it along with all parents.
        // False when a plain file occupies the path.
        return (file.exists() && file.isDirectory()) ? true : file.mkdirs();
    }

    public static boolean isExistingFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    public static String toSafeFileName(String originalName) {
        // Strips non-word characters from the hash string. When the result is 127 characters or
        // longer, only its last 127 are kept, so a 200-character string becomes substring(73,
        // 200).
        String hexStr = Md5Util.md5Hex(originalName).replaceAll("[\\W]", "");
        return hexStr.length() >= 127 ? hexStr.substring(hexStr.length() - 127, hexStr.length()) : hexStr;
    }

    /**
     * An empty path or a missing target counts as already deleted and returns true. Children are
     * removed first because File.delete only removes empty directories. The return value reflects
     * only the final delete of the top directory.
     */
    public static boolean deleteRecursively(String fileOrDirectory) {
        if (StringUtils.isEmpty(fileOrDirectory)) {
            return true;
        }
        File target = new File(fileOrDirectory);
        if (!target.exists()) {
            return true;
        }
        if (target.isFile()) {
            return target.delete();
        }
        if (!target.isDirectory()) {
            return false;
        }
        for (File child : target.listFiles()) {
            if (child.isFile()) {
                child.delete();
            } else if (child.isDirectory()) {
                deleteRecursively(child.getAbsolutePath());
            }
        }
        return target.delete();
    }

    /**
     * Parent directories are created first. For a bare name the parent is empty, so
     * createDirectory returns false, which is ignored here. createNewFile returns false when the
     * file already exists, and any exception is logged and also gives false.
     */
    public static boolean createFile(String name) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        try {
            createDirectory(getParentPath(name));
            File file = new File(name);
            return file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
