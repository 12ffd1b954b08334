package unnamed;

/**
 * A row of the `document` table: a local file or stream (typeId 0) or a web link (typeId 1) that
 * was opened, with its reading position.
 */
public final class DocumentMeta {

    public long id;
    public int typeId;
    public boolean isRecent;
    public int size;
    public byte formatId;
    public String charset;
    public long openDate;
    public long modificationDate;
    public int position;
    public double positionPercent;
    public String title;
    public String author;
    public String fileName;
    public String fileDir;
    public String url;
    public String unifiedUrl;
    public String originUrl;
    public String domain;

    /** An empty row, filled field by field (id 0 is inserted as a new row). */
    public DocumentMeta() {
    }

    public DocumentMeta(long id, int typeId, boolean isRecent, int size, byte formatId, String charset,
                        long openDate, long modificationDate, int position, double positionPercent, String title,
                        String author, String fileName, String fileDir, String url, String unifiedUrl,
                        String originUrl, String domain) {
        this.id = id;
        this.typeId = typeId;
        this.isRecent = isRecent;
        this.size = size;
        this.formatId = formatId;
        this.charset = charset;
        this.openDate = openDate;
        this.modificationDate = modificationDate;
        this.position = position;
        this.positionPercent = positionPercent;
        this.title = title;
        this.author = author;
        this.fileName = fileName;
        this.fileDir = fileDir;
        this.url = url;
        this.unifiedUrl = unifiedUrl;
        this.originUrl = originUrl;
        this.domain = domain;
    }

    /** The saved reading position. */
    public ReaderEntry progress() {
        return new ReaderEntry(position, positionPercent);
    }

    public Type getType() {
        return Type.Companion.fromId(typeId);
    }

    /**
     * The kind of document; the ordinal is the typeId stored in the table.
     */
    public enum Type {
        Local,
        Url;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            public Type fromId(int typeId) {
                return Type.values()[typeId];
            }
        }
    }
}
