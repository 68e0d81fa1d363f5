/*
 * Extracts the zip at StoragePaths.downloadZipPath into StoragePaths.unCompressDirectory, then
 * finds the first xml, txt or em_m3u file under that directory. The constructor creates the target
 * directory. unzip() writes each entry and reports the outcome to the ErrorListener,
 * getDataFilePath() searches the extracted tree, and clear() deletes the tree and drops the
 * listener. Entries whose resolved path falls outside the target directory are skipped.
 */
package com.nornevan.jadooplus.download;

import android.util.Log;

import com.nornevan.jadooplus.b.listener.ErrorListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompressor {

    ErrorListener listener;
    public Decompressor() {
        createDirectory("");
    }

    /**
     * The search is depth-first, and the first subdirectory in listFiles() order decides the
     * result: its result is returned even when null, so later siblings are not examined. A null
     * listing throws in the loop, which is caught and yields null.
     */
    private String findDataFile(File dir) {
        if (dir != null && dir.isDirectory()) {
            File[] dirList = dir.listFiles();
            try {
                for (File file : dirList) {
                    if (file.isDirectory()) {
                        return findDataFile(file);
                    } else if (ExtensionUtils.getFileExtension(file.getName())
                            .equalsIgnoreCase("xml")
                            || ExtensionUtils.getFileExtension(file.getName())
                            .equalsIgnoreCase("txt")
                            || ExtensionUtils.getFileExtension(file.getName())
                            .equalsIgnoreCase("em_m3u")) {
                        return file.getPath();
                    }
                }
            } catch (Exception e) {
                return null;
            }

        }
        return null;
    }

    /**
     * Canonical paths resolve "..". With the directory /d/u/, entry "a/b.txt" gives /d/u/a/b.txt
     * and passes, while "../x" gives /d/x and fails. Appending the separator keeps a sibling such
     * as /d/u2 from matching the prefix /d/u.
     */
    private boolean isWithinUnCompressDirectory(String name) throws IOException {
        String base = new File(StoragePaths.unCompressDirectory).getCanonicalPath();
        String target = new File(StoragePaths.unCompressDirectory + name).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    private void createDirectory(String dir) {

        File f = new File(StoragePaths.unCompressDirectory + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }

    }

    public void unzip() {
        try (FileInputStream fis = new FileInputStream(StoragePaths.downloadZipPath);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {

                Log.v("Decompress", "Unzipping " + entry.getName());

                if (!isWithinUnCompressDirectory(entry.getName())) {
                    Log.w("Decompress", "Skipping entry outside target directory: " + entry.getName());
                    zis.closeEntry();
                    continue;
                }

                if (entry.isDirectory()) {
                    createDirectory(entry.getName());
                } else {
                    // The file's parent directory must already exist, either from an earlier
                    // directory entry or from the constructor. Otherwise the open throws, and the
                    // outer catch reports the whole unzip as a failure.
                    try (FileOutputStream fout = new FileOutputStream(StoragePaths.unCompressDirectory + entry.getName())) {
                        for (int c = zis.read(); c != -1; c = zis.read()) {
                            fout.write(c);
                        }
                        zis.closeEntry();
                    }
                }
            }
            zis.close();
            File file = new File(StoragePaths.zipDownloadDirectory);
            if (file != null && file.isFile()) {
                file.delete();
            }
            // Success and failure both go through onError and are told apart only by the string.
            if (listener != null) {
                listener.onError("onSuccess");
            }
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            if (listener != null) {
                listener.onError("onfailure");
            }
        }

    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public String getDataFilePath() {
        return findDataFile(new File(StoragePaths.unCompressDirectory));
    }

    public void clear() {
        FileUtils.deleteRecursively(new File(StoragePaths.unCompressDirectory));
        listener = null;
    }

}
