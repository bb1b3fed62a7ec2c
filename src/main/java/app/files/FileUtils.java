package app.files;

import java.io.File;

import vh.l_2;

/**
 * Only the last path segment is used, so parent directories never affect the result.
 */
public class FileUtils extends of.a_2 {
    public static final String fileNameWithoutExtension(File file) {
        String name = file.getName();
        return l_2.C0(name, '.', "");
    }
}
