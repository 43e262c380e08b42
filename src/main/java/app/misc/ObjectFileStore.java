/*
 * Reads and writes one Java-serialized object per file in the app's private storage. Neither
 * method throws: on failure they print the stack trace and return null or false. Each closes the
 * stream it opened.
 */
package app.misc;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public final class ObjectFileStore {
    public static Object loadObject(String filename, Context context) {
        Object obj = null;

        FileInputStream fis;
        try {
            fis = context.openFileInput(filename);
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
            // A missing file yields null, which callers cannot tell apart from a stored null.
            return obj;
        }
        ObjectInputStream ois = null;

        try {
            ois = new ObjectInputStream(fis);
            obj = ois.readObject();
        } catch (StreamCorruptedException streamCorruptedException) {
            streamCorruptedException.printStackTrace();

            return obj;
        } catch (IOException ioException) {
            ioException.printStackTrace();

            return obj;
        } catch (ClassNotFoundException classNotFoundException) {
            // When the stored object's class cannot be loaded, control falls through and null is
            // returned.
            classNotFoundException.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes the file stream under it. If its
            // constructor failed, ois is still null and the raw stream is closed instead; this
            // runs on the early returns too.
            try {
                (ois != null ? ois : fis).close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * The file is private to the app and replaces any existing one. Returns true only when
     * writing, flushing and closing all succeed.
     */
    public static boolean saveObject(String filename, Context context,
                                     Object object) {
        boolean result = false;

        FileOutputStream fos;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();

            return result;
        }
        try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // An object that is not Serializable throws NotSerializableException, an IOException,
            // so the result stays false.
            oos.writeObject(object);

            // ObjectOutputStream buffers, so it is flushed before the file stream is closed
            // directly; oos itself is never closed.
            oos.flush();
            fos.close();
            result = true;
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            try {
                // This covers the path where writing threw; after the successful close above, a
                // second close has no effect.
                fos.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        return result;
    }
}
