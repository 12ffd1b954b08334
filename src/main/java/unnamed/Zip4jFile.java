/*
 * Reads a zip archive from a FileDataAccess by streaming it once through ZipInputStream in the
 * constructor. Each file entry's bytes are copied into its FileHeader, held in a HeaderDirectory.
 * Lookups then scan that list by name, and streams are served from the copied bytes, so the source
 * is not read after construction. If reading stops on an encrypted entry, the entries read so far
 * are kept and isEncrypted reports true.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * A zip archive read from random-access data with java.util.zip: the entries' headers and
 * contents are read once, when it is opened. An archive with encrypted entries is only flagged.
 */
public final class Zip4jFile {
    private final Model model = new Model();
    private boolean encrypted;

    public static final class Model {
        public HeaderDirectory directory;
    }

    public Zip4jFile(FileDataAccess ra) throws IOException {
        // The seek to 0 is applied to a duplicate rather than to ra itself.
        FileDataAccess data = ra.duplicate();
        data.seek(0);
        HeaderDirectory directory = new HeaderDirectory();
        try (ZipInputStream zip = new ZipInputStream(new DataAccessStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                FileHeader header = new FileHeader();
                header.fileName = entry.getName();
                header.directory = entry.isDirectory();
                if (!header.directory) {
                    // Presizes the buffer from the declared size when known; an unknown size (-1)
                    // or 0 starts at 8192.
                    ByteArrayOutputStream out = new ByteArrayOutputStream(entry.getSize() > 0 ? (int) entry.getSize() : 8192);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = zip.read(buffer)) > 0) out.write(buffer, 0, n);
                    header.data = out.toByteArray();
                    header.size = header.data.length;
                }
                directory.fileHeaders.add(header);
            }
        } catch (ZipException e) {
            String message = e.getMessage();
            // Only the encrypted-entry error is absorbed, recognised by its message text; any
            // other zip error propagates.
            if (message == null || !message.contains("encrypted")) throw e;
            encrypted = true;
        }
        model.directory = directory;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public Model getModel() {
        return model;
    }

    public FileHeader getFileHeader(String name) {
        for (FileHeader header : model.directory.fileHeaders) {
            // The first header with exactly this name wins, and directory headers can match too.
            if (name.equals(header.fileName)) return header;
        }
        return null;
    }

    public InputStream getInputStream(FileHeader header) {
        // Directories carry no data and yield an empty stream.
        return new ByteArrayInputStream(header.data != null ? header.data : new byte[0]);
    }

    /** Reads the data from its current position to its end. */
    private static final class DataAccessStream extends InputStream {
        private final FileDataAccess data;

        DataAccessStream(FileDataAccess data) {
            this.data = data;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            // Reads one byte through the bulk read. A count of 0 or less ends the stream, and the
            // byte is masked to 0..255.
            return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            return data.read(b, off, len);
        }
    }
}
