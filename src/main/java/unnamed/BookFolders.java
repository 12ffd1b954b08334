/*
 * Holds a fixed list of folder names as a public static array. Some entries are nested relative
 * paths with a slash, and some are in languages other than English.
 */
package unnamed;

public final class BookFolders {
   public static final String[] FOLDERS = new String[]{"book", "books", "bookz", "libri", "libros", "livres", "livros", "novels", "text", "texts", "книги", "ebook", "ebooks", "e-books", "e book", "e books", "epub", "epubs", "doc", "documents", "download", "downloads", "bluetooth", "MyFavorite", "files", "new", "UCDownloads", "KateDownloads", "Telegram/Telegram Documents", "Books/MoonReader"};
}
