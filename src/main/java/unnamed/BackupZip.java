/*
 * Packs a list of files into one flat zip, each entry named by the file's name alone. It skips
 * files that do not exist and fails with IllegalStateException when none do.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

/** The backup's zip: the listed files that exist, each under its file name. */
public final class BackupZip {
    private BackupZip() {
    }

    /** Zip the existing files into the target file */
    public static void zipBackupFiles(List<File> files, File file) throws IOException {
        ArrayList existingFiles = new ArrayList();
        for (Object candidate : files) {
            if (((File) candidate).exists()) {
                existingFiles.add(candidate);
            }
        }
        // With no existing files the target is never opened, so no empty zip is created.
        if (!existingFiles.isEmpty()) {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // Closing the zip stream also closes the buffered and file streams under it.
            ZipOutputStream zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            try {
                int size = existingFiles.size();
                for (int index = 0; index < size; index++) {
                    File source = (File) existingFiles.get(index);
                    FileInputStream fileInputStream = new FileInputStream(source);
                    try {
                        // Names carry no directory, so two sources with the same name would
                        // collide; ZipOutputStream rejects a duplicate entry name.
                        zipOutputStream.putNextEntry(new ZipEntry(source.getName()));
                        ByteStreamsKt.copyTo(fileInputStream, zipOutputStream, 8192);
                        zipOutputStream.closeEntry();
                    } catch (Throwable error) {
                        // On failure the stream is closed, any close error is added as suppressed
                        // to the original, and the original is rethrown.
                        CloseableKt.closeFinally(fileInputStream, error);
                        throw error;
                    }
                    fileInputStream.close();
                }
            } catch (Throwable error) {
                CloseableKt.closeFinally(zipOutputStream, error);
                throw error;
            }
            // Closing writes the zip's central directory; without it the archive could not be
            // read.
            zipOutputStream.close();
            return;
        }
        throw new IllegalStateException("No valid files");
    }
}
