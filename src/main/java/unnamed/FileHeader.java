package unnamed;

/** An entry of a Zip4jFile: its name, whether it is a directory, its size and its bytes. */
public final class FileHeader {
    public String fileName;
    public boolean directory;
    public long size;
    byte[] data;
}
