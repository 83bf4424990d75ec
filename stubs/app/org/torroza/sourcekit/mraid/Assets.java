// Stand-in for the MRAID ad renderer (see README): only what the ad library calls.
package org.torroza.sourcekit.mraid;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a file that an ad plays, such as its video, from its base64 text; an existing file is
 * kept unless overWrite is true.
 */
public class Assets {

    public static File getFileFromBase64(String dir, String fileName, String base64, boolean overWrite) {
        File file = new File(dir, fileName);
        if (file.exists() && !overWrite) {
            return file;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e) {
            Log.e("MRAID", "Cannot write " + file + ": " + e);
        }
        return file;
    }
}
