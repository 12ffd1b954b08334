/*
 * Lists panel kinds, each with a display label and an integer category.
 */
package unnamed;

public enum PanelKind
{
	NONE("None", 0),
	DIALOG_BOOKINFO("Dialog: BookInfo",5),
	DIALOG_SPANNED("Dialog: Spanned",5),
	DIALOG_TABLE("Dialog: Table",5),
	DIALOG_TOC("Dialog: TOC",0),
	SEARCH("Search",0),
	BOOKMARKS_SINGLE("Bookmarks: Single",2),
	BOOKMARKS_ALL("Bookmarks: All",2),
	RECENTFILES_ALL("Recent files: All",5),
	RECENTLINKS_ALL("Recent links: All",5),
	FILEBROWSER("File browser",0),
	CUSTOMTEXT("Custom text",2),
	OPENLINK("Open link",2),
	PREFERENCES("Preferences",5)
	;
	
	private PanelKind(String label, int category)
	{
		this.label = label;
		this.category = category;
	}

	public final String label;
	/**
	 * The category is not interpreted here; the values used are 0, 2 and 5, shared by several
	 * kinds.
	 */
	public final int category;

}
