/*
 * Reads and writes whole texts as UTF-8 and turns every failure into a plain result instead of an
 * exception.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text of assets and files.
 */
public class FileUtils {

    /**
     * Null when the asset cannot be read.
     */
    public static String readAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // Any exception, a missing asset included, gives null.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "" when the file does not exist or cannot be read.
     */
    public static String readFile(File file) {
        try {
            // A missing file and an unreadable one both give "", the same as an empty file.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Makes the parent folders; a failure is swallowed and leaves the old file.
     */
    public static void writeFile(File file, String text) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                // The result of mkdirs is not checked; when the folders are still missing,
                // Files.write throws and the catch swallows the exception.
                parent.mkdirs();
            }
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
