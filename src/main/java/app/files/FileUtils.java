/*
 * Strips a file name's last extension: "a.b.txt" gives "a.b"; dotless names stay whole.
 */
package app.files;

import java.io.File;

import kotlin.text.StringsKt;

public class FileUtils {
    public static final String fileNameWithoutExtension(File file) {
        String name = file.getName();
        return StringsKt.substringBeforeLast(name, '.', name);
    }
}
