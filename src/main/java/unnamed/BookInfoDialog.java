/*
 * Builds a scrolling book-details dialog from the current data provider's book source: cover
 * images, titles, sections, labelled metadata, contributors, description and links, stacked in one
 * vertical container. createContentView reads the index once and appends rows in a fixed order,
 * almost all through addTextRow, addLabelValue or addChapter. Each of those ends in
 * addSectionView, which uses the shared sectionBreak and hasContent flags to decide whether a
 * divider or spacer goes before the next view. After the dialog starts, layoutCovers resizes the
 * cover images collected in coverViews once the dialog width is known.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import androidx.core.util.Pair;
import briretro.reedy.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BookInfoDialog extends BaseDialogFragment {

	/**
	 * Cover images added during content creation, kept so layoutCovers can size them once the
	 * dialog has a real width.
	 */
	public final ArrayList<ImageView> coverViews = new ArrayList<>();
	public LinearLayout containerView;
	/**
	 * Overwritten by every addTextRow call and checked at the end of createContentView; when
	 * false, a centred placeholder text is shown.
	 */
	public boolean hasEntries = true;
	/**
	 * True when the last added group needs a plain spacer before the next view; addSectionView
	 * reads it and then resets it.
	 */
	public boolean hasContent;
	/**
	 * Set before a new block such as sections; the next view added then gets spacer, divider line
	 * and spacer instead of a single spacer.
	 */
	public boolean sectionBreak;

	@Override
	public PanelKind getPanelKind() {
		return PanelKind.DIALOG_BOOKINFO;
	}

	/**
	 * Fills the scroll view's container directly and always returns null. It returns early, before
	 * the container is cleared, when the application has no data provider.
	 */
	@Override
	public View createContentView() {
		ScrollView sv = new ScrollView(getActivity());
		sv.setScrollbarFadingEnabled(false);
		addToContent(sv);
		CommonUtils.getLinearLayoutParams(sv).weight = 1;

		//container
		LinearLayout container = new LinearLayout(getActivity());
		// The values -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT.
		sv.addView(container, -1, -2);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(getPadding(), 0, getPadding(), getPadding());
		containerView = container;
		finishSetup();

		DataProvider tq;
		SourceWrapper wrapper;
		BookInfo magaSect;
		BookSource magaPs;
		{
			if ((tq = AppRegistry.getApplication().dataProvider) == null)
				return null;
			wrapper = (SourceWrapper) tq.dataSource;
			magaSect = (magaPs = wrapper.getBookSource()).getIndex();
		}
		LinearLayout l = containerView;
		// Cleared so the rows built below are the only children of the container.
		l.removeAllViews();

		Bitmap cover;
		if (!magaSect.coverPages.isEmpty()) {
			for (String ref : magaSect.coverPages) {
				try {
					// Waits on each fetch in turn, so covers appear in coverPages order; a failure
					// is logged and that cover is skipped.
					cover = (Bitmap) AsyncKt.submitTask(false, new CoverFetcher(magaPs, ref), 1).get();
					if (cover != null) {
						ImageView iv = new ImageView(getActivity());
						iv.setContentDescription(getString(R.string.image));
						iv.setImageBitmap(cover);
						addSectionView(iv, -2, -2);
						coverViews.add(iv);
						CommonUtils.getLinearLayoutParams(iv).topMargin = getPadding();
						hasContent = true;
					}
				} catch (Throwable e) {
					AppLog.warn(this, "Cannot load cover: " + ref, e);
				}
			}
		}
		// Set whether or not any cover loaded, so the first title row is preceded by a spacer.
		hasContent = true;
		TitledPriority genre;
		if ((genre = magaSect.highestPriorityTag()) != null) {
			// Mask 4 keeps type 2 (bold) but leaves inScroll false, so this row alone sets
			// hasEntries to false until a later row sets it back.
			addTextRow(this, genre.title, 2, 0, false, 4);
		}
		for (EntryRecord rt : magaSect.titles) {
			String title;
			if ((title = rt.displayName()) != null)
				addTextRow(this, title, 3, 0, false, 12);
		}
		//sections
		sectionBreak = true;
		BookInfo bookIndex = magaPs.index;
		int[] offsets;
		String annotation;
		// One slot per section offset plus one leading slot for a non-blank annotation; for
		// example, 3 offsets and an annotation give length 4, with the annotation at index 0 and
		// sections at 1 to 3.
		Section[] sections = new Section[(offsets = bookIndex.sectionOffsets).length + (((annotation = bookIndex.annotation) != null && !StringsKt.isBlank(annotation)) ? 1 : 0)];
		int index = 0;
		if ((annotation != null) && !StringsKt.isBlank(annotation)) {
			//format annotation
			byte[] buf = annotation.getBytes(ParserSettings.DEFAULT.getCharset());
			// The node spans the whole encoded annotation buffer, so the parser below walks the
			// annotation as one chapter and the walker collects its text.
			DocumentNode anc = new DocumentNode(0, buf.length, (short) 0, "annotation", null, true, true, false, null, (byte) 0, buf.length, null, 0, null, false, 31636);
			ChapterWalker ss = new ChapterWalker(anc, magaPs);
			BufferedByteSource bi = new ByteArraySource(buf);
			bi.setOptions(ParserSettings.DEFAULT);
			new MarkupParser(ss, null, bi, true, false, false, false, 98).execute();
			sections[0] = new Section(anc, ss.getText(), EmptyFragments.EMPTY);
			index = 1;
		}
		for (int off2 : offsets) {
			Section section = magaPs.getSection(off2);
			sections[index++] = section;
		}
		// Any section lookup that returned null stops the dialog build here, before any section
		// rows are added.
		for (index = 0; index < sections.length; index++) {
			if (sections[index] == null)
				throw new IllegalArgumentException("null element found in " + sections + ".");
		}
		if (!(sections.length == 0)) {
			addTextRow(this, getString(R.string.sections_), 4, 0, false, 12);
			for (index = 0; index < sections.length; index++) {
				Section section = sections[index];
				SpannableString sp = new SpannableString(section.text);
				// Only FontScaledLineHeightSpan instances are stripped from a copy of the section
				// text; other spans stay and reach the TextView.
				FontScaledLineHeightSpan[] spans = sp.getSpans(0, sp.length(), FontScaledLineHeightSpan.class);
				for (FontScaledLineHeightSpan span : spans) {
					sp.removeSpan(span);
				}
				addTextRow(this, sp, 5, 0, false, 12);
				hasContent = true;
			}
			sectionBreak = true;
		}
		{
			ParsedUrl url = wrapper.currentUrl();
			ArrayList<String> links = new ArrayList<>(magaSect.bodyPages);
			if (url != null) {
				String baseUri = magaSect.baseUri;
				boolean flag = true;
				// links resolving to the main page are dropped unless one of them is longer than the main page URL
				Iterator<String> it = links.iterator();
				while (it.hasNext()) {
					String raw = it.next();
					ParsedUrl maybeMainPageUrl = UrlUtilsKt.parseUrlRelative(raw, baseUri);
					if (!Objects.equals(maybeMainPageUrl, url))
						continue;
					if (maybeMainPageUrl.getRaw().length() <= url.getRaw().length()) {
						it.remove();
						continue;
					}
					flag = false;
					break;
				}
				if (flag) {
					links.add(0, url.getRaw());
				}
			}
			if (!links.isEmpty()) {
				// Links are joined one per line, then URL-decoded and stripped of HTML entities
				// before display.
				Object v2 = org.jsoup.parser.Parser.unescapeEntities(UrlUtilsKt.urlDecode(CollectionsKt.joinToString(links, "\n", "", "", -1, "...", null)), false);
				addLabelValue(getString(R.string.source_links), v2);
			}
		}
		Contributor cof = magaSect.styleRef;
		Contributor style = magaSect.coverRef;
		// When both references exist with different text they share one row, as in "A / B";
		// otherwise each is shown on its own row, and the second is left out when it equals the
		// first.
		if ((style != null) && (cof != null) && !Objects.equals(style.text, cof.text))
			addLabelValue(getString(R.string.open0) + " / " + getString(R.string.open1), style.text + " / " + cof.text);
		else {
			if (style != null)
				addLabelValue(getString(R.string.open0), style.text);
			if ((cof != null) && ((style == null) || !Objects.equals(style, cof)))
				addLabelValue(getString(R.string.open1), cof.text);
		}
		if (!magaSect.authorEntries.isEmpty()) {
			Iterable<EntryRecord> source = magaSect.authorEntries;
			List<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
			for (EntryRecord it : source) {
				String name;
				names.add(((name = it.displayName()) != null) ? name : "");
			}
			Object name = CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
			addLabelValue(getString(R.string.website), name);
		}
		{
			List<TitledPriority> mainTags = new ArrayList<>();
			// Priority 1 tags form the main-tags row; priorities 0, 2 and 3 go to the general tags
			// row, leaving out the genre tag already shown at the top.
			for (TitledPriority tag : magaSect.tags) {
				if (tag.priority == 1)
					mainTags.add(tag);
			}
			if (!mainTags.isEmpty()) {
				List<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mainTags, 10));
				for (TitledPriority tag : mainTags) {
					names.add(tag.title);
				}
				Object name = CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
				addLabelValue(getString(R.string.main_tags), name);
			}
		}
		{
			Byte[] tt = new Byte[]{(byte) 0, (byte) 3, (byte) 2};
			List<TitledPriority> genres = new ArrayList<>();
			for (TitledPriority tag : magaSect.tags) {
				if (!Objects.equals(tag, genre) && ArraysKt.contains(tt, Byte.valueOf(tag.priority)))
					genres.add(tag);
			}
			if (!genres.isEmpty()) {
				List<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(genres, 10));
				for (TitledPriority it : genres) {
					names.add(it.title);
				}
				Object name = CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
				addLabelValue(getString(R.string.tags), name);
			}
		}
		if (!magaSect.genres.isEmpty()) {
			String plural = LocaleUtils.getQuantityString(this, R.plurals.genres, magaSect.genres.size());
			Iterable<SubjectEntry> source = magaSect.genres;
			List<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
			for (SubjectEntry it : source) {
				names.add(it.name);
			}
			Object name = CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
			addLabelValue(plural, name);
		}
		// Starts at Byte.MAX_VALUE so the first contributor gets a header unless its type is that
		// same value.
		int group = Byte.MAX_VALUE;
		{
			Iterator<ChapterNode> iit = CollectionsKt.sortedWith(magaSect.contributors, new ChapterComparator()).iterator();
			while (iit.hasNext()) {
				ChapterNode p = iit.next();
				byte type;
				// A header is written each time the type differs from the previous node, so nodes
				// of one type share a header only when the sort places them next to each other.
				// Type 1 gives translators, type 2 illustrators, and any other type contributors.
				if ((type = p.type) != group) {
					String g = (type != 1) ? (type != 2) ? getString(R.string.contributors) : getString(R.string.illustrators) : getString(R.string.translators);
					addTextRow(this, g, 4, 0, false, 12);
					group = type;
				}
				addChapter(p, 0);
				hasContent = true;
			}
		}
		if (!(magaSect.authors == null || magaSect.authors.length() == 0))
			addLabelValue(getString(R.string.author2), magaSect.authors);
		String displayTitle = magaSect.displayTitle();
		String title = magaSect.title;
		// Both names are upper-cased; if display title and file title differ they share one
		// combined row, otherwise each non-null one is shown alone.
		if ((displayTitle != null) && (title != null) && !Objects.equals(displayTitle, title))
			addLabelValue(getString(R.string.title) + " / " + getString(R.string.file_name), displayTitle.toUpperCase() + " / " + title.toUpperCase());
		else {
			if (displayTitle != null)
				addLabelValue(getString(R.string.title), displayTitle.toUpperCase());
			if ((title != null) && (((displayTitle == null) || !Objects.equals(displayTitle, title))))
				addLabelValue(getString(R.string.file_name), title.toUpperCase());
		}
		List<String> it = new ArrayList<>();
		String[] a = new String[]{magaSect.keywords, magaSect.identifier, magaSect.copyright};
		for (String elem : a) {
			if ((elem != null) && !StringsKt.isBlank(elem))
				it.add(elem);
		}
		if (!it.isEmpty()) {
			Object v15 = CollectionsKt.joinToString(it, ", ", "", "", -1, "...", null);
			addLabelValue(getString(R.string.about_book), v15);
		}
		if (magaSect.sourceTitle != null)
			addLabelValue(getString(R.string.original), magaSect.sourceTitle);
		// Display names of annotation entries are combined with the language; null or empty values
		// are dropped before joining, so the row can hold only the language.
		if (!magaSect.annotationEntries.isEmpty() || !((magaSect.lang == null) || magaSect.lang.length() == 0)) {
			List<String> annotations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(magaSect.annotationEntries, 10));
			for (EntryRecord entry : magaSect.annotationEntries) {
				annotations.add(entry.displayName());
			}
			ArrayList<String> withLang = new ArrayList<>(annotations.size() + 1);
			withLang.addAll(annotations);
			withLang.add(magaSect.lang);
			List<String> nonEmpty = new ArrayList<>();
			for (String value : withLang) {
				if ((value != null) && value.length() != 0)
					nonEmpty.add(value);
			}
			Object v15 = CollectionsKt.joinToString(nonEmpty, ", ", "", "", -1, "...", null);
			addLabelValue(getString(R.string.annotation), v15);
		}
		if (!magaSect.translatorEntries.isEmpty()) {
			Iterable<EntryRecord> source = magaSect.translatorEntries;
			List<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
			for (EntryRecord entry : source) {
				String st;
				names.add(((st = entry.displayName()) != null) ? st : "");
			}
			Object v24 = CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
			addLabelValue(getString(R.string.translated_by), v24);
		}
		if (!(magaSect.publisher == null || magaSect.publisher.length() == 0))
			addLabelValue(getString(R.string.publisher), magaSect.publisher);
		if (magaSect.fontRef != null)
			addLabelValue(getString(R.string.font), magaSect.fontRef.text);
		String rt;
		if ((rt = wrapper.getDescription()) != null) {
			//description
			addTextRow(this, getString(R.string.description), 4, 0, false, 12);
			addTextRow(this, rt, 0, 0, false, 14);
			// Site name falls back to an empty string; revision is appended after two spaces.
			addTextRow(this, Objects.toString(wrapper.siteName, "") + "  " + wrapper.revision, 4, 0, false, 12);
			hasContent = true;
		}
		if ((rt = wrapper.getSourceUrl()) != null) {
			addLabelValue(getString(R.string.source), rt);
		}
		String series = magaSect.series;
		String date = magaSect.date;
		Section[] allSections = magaPs.getAllSections();
		if (!(series == null || series.length() == 0) || !(date == null || date.length() == 0) || allSections.length != 0) {
			addTextRow(this, getString(R.string.about_document), 4, 0, false, 12);
			if ((series != null) && series.length() != 0) {
				// The "urn:" prefix is matched without regard to case and removed, so "URN:abc" is
				// shown as "ID: abc".
				if (StringsKt.startsWith(series, "urn:", true))
					series = series.substring(4);
				addTextRow(this, "ID: " + series, 0, 0, false, 14);
			}
			if (!(date == null || date.length() == 0))
				addTextRow(this, "Version: " + date, 0, 0, false, 14);
			hasContent = true;
			for (Section asd : allSections) {
				addTextRow(this, asd.text, 0, 0, false, 14);
				hasContent = true;
			}
		}
		if (!magaSect.links.isEmpty()) {
			addTextRow(this, getString(R.string.links_), 4, 0, false, 12);
			for (Pair pair : magaSect.links) {
				String filter = (String) pair.first;
				String flags = (String) pair.second;
				boolean rel = (filter != null) && !StringsKt.isBlank(filter);
				boolean fetchHttp = (flags != null) && !StringsKt.isBlank(flags);
				// A pair with both parts shows "first = second"; with one non-blank part it shows
				// only that part; a pair with neither is skipped.
				if (rel && fetchHttp)
					rt = filter + " = " + flags;
				else if (fetchHttp)
					rt = String.valueOf(flags);
				else if (rel)
					rt = String.valueOf(filter);
				else
					continue;
				addTextRow(this, rt, 0, 0, false, 14);
				hasContent = true;
			}
		}
		// With no children at all the placeholder is forced. Otherwise hasEntries holds the
		// inScroll value of the last text row, which is true for every row kind except the genre
		// row.
		if (containerView.getChildCount() <= 0) {
			hasEntries = false;
		}
		if (!hasEntries) {
			TextView emptyView = new TextView(getActivity());
			emptyView.setText(R.string.no_specification);
			emptyView.setGravity(Gravity.CENTER);
			containerView.addView(emptyView, -1, CommonUtils.dpToPx(100));
		}
		return null;
	}

	/**
	 * Adds one indented row per chapter node, then recurses into its chapters one level deeper. At
	 * depth 2 with a padding of 16 px the indent is 32 px; a number of 3 gives "Name #3", and zero
	 * or negative numbers are left out.
	 */
	public final void addChapter(ChapterNode p, int i) {
		StringBuilder sb = new StringBuilder();
		sb.append(p.name);
		if (p.number > 0)
			sb.append(" #").append(p.number);
		// Mask 8 keeps type 1 and the computed indent and sets inScroll to true.
		addTextRow(this, sb.toString(), 1, i * getPadding(), false, 8);
		for (ChapterNode s : p.chapters)
			addChapter(s, i + 1);
	}

	/**
	 * A full-width blank view 14 dp tall, used between groups.
	 */
	public final void addSpacer() {
		containerView.addView(new View(getActivity()), -1, CommonUtils.dpToPx(14));
	}

	/**
	 * The label is secondary 14 sp text; the value row, with mask 14, becomes type 1 at 18 sp.
	 * hasContent is set after both rows, so the pair stays together and the next view gets a
	 * spacer.
	 */
	public final void addLabelValue(Object label, Object value) {
		addTextRow(this, label, 4, 0, false, 12);
		addTextRow(this, value, 0, 0, false, 14);
		hasContent = true;
	}

	/**
	 * Every view goes through here. A pending sectionBreak gives spacer, 4 px divider and spacer;
	 * otherwise a spacer is added only if the previous group set hasContent. Both flags are then
	 * cleared.
	 */
	public final void addSectionView(View view, int width, int height) {
		if (sectionBreak) {
			addSpacer();
			Context context = getActivity();
			// Falls back to the application context when the fragment has no activity.
			if (context == null)
				context = AppContext.getContext();
			View line = CommonUtils.createSpacerView(context, containerView, 0, 4);
			CommonUtils.getLinearLayoutParams(line).bottomMargin = CommonUtils.dpToPx(2);
			addSpacer();
		} else if (hasContent) {
			addSpacer();
		}
		sectionBreak = false;
		hasContent = false;
		containerView.addView(view, width, height);
	}

	// defaultMask: bit 2 = default type, bit 4 = default padding, bit 8 = default inScroll
	public static void addTextRow(BookInfoDialog dialog, Object text, int type, int padding, boolean inScroll, int defaultMask) {
		// A set bit replaces the passed argument. For example, mask 14 forces type 1, padding 0
		// and inScroll true, while mask 12 keeps the given type.
		if ((defaultMask & 2) != 0) {
			type = 1;
		}
		if ((defaultMask & 4) != 0) {
			padding = 0;
		}
		if ((defaultMask & 8) != 0) {
			inScroll = true;
		}
		TextView textView = new TextView(dialog.getActivity());
		textView.setTextIsSelectable(true);
		float textSize = 18;
		int textColor = LocaleUtils.getColorByAttr(dialog, R.attr.colorTextPrimary);
		// Types 0, 1 and any other value outside 2 to 5 give 18 sp primary-coloured text.
		switch (type) {
			case 2:
				textView.setTypeface(Typeface.DEFAULT_BOLD);
				break;
			case 3:
				textColor = LocaleUtils.getColorByAttr(dialog, R.attr.colorTextSecondary);
				break;
			case 4:
				textSize = 14;
				textColor = LocaleUtils.getColorByAttr(dialog, R.attr.colorTextSecondary);
				break;
			case 5:
				textSize = 16;
				break;
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		textView.setTextColor(textColor);
		textView.setText(String.valueOf(text));
		// Only left padding is changed, giving the chapter indent; the other sides keep their
		// current values.
		if (padding > 0) {
			View paddedView = textView;
			paddedView.setPadding(padding, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
		}
		// Negative bottom margins pull the next row up, by 2 dp after bold rows and 1 dp after the
		// others.
		int bottomMrgn = (type == 2) ? -2 : -1;
		dialog.addSectionView(textView, -1, -2);
		CommonUtils.getLinearLayoutParams(textView).bottomMargin = CommonUtils.dpToPx(bottomMrgn);
		// Each row overwrites the dialog's hasEntries flag rather than adding to it.
		dialog.hasEntries = inScroll;
	}

	@Override
	public void onStart() {
		super.onStart();
		setupWindow(true, true, Integer.valueOf(360));
		setTitle(R.string.contents);
		// Cover sizing is posted to the UI thread here, because it needs the dialog view's width.
		AsyncKt.uiThreadRaw(true, new CoverLayoutAction());
	}

	/**
	 * Returns without change while the dialog width is zero or less. Covers wider than maxWidth,
	 * or narrower than a third of it, get a height scaled to that limit; for example, a width of
	 * 1000 with padding 20 gives a maxWidth of 960, so a 1200×1500 image gets a height of 1200.
	 */
	public static void layoutCovers(BookInfoDialog dialog) {
		int width = dialog.getDialogView().getWidth();
		if (width <= 0)
			return;
		int maxWidth = width - dialog.getPadding() * 2;
		int minWidth = maxWidth / 3;
		for (ImageView iw : dialog.coverViews) {
			LinearLayout.LayoutParams lp = CommonUtils.getLinearLayoutParams(iw);
			lp.bottomMargin = CommonUtils.dpToPx(-5);
			// Each cover gets full width; adjustViewBounds and FIT_CENTER then scale the bitmap to
			// fit the height set below.
			lp.width = -1;
			iw.setAdjustViewBounds(true);
			iw.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int drawableWidth = CommonUtils.dpToPx(iw.getDrawable().getIntrinsicWidth());
			int drawableHeight = CommonUtils.dpToPx(iw.getDrawable().getIntrinsicHeight());
			// Aspect ratio as width over height; a 200×400 image gives 0.5, and being under a
			// minWidth of 320 it gets a height of 640.
			float asp = (float) drawableWidth / drawableHeight;
			if (drawableWidth > maxWidth) {
				lp.height = Math.round(maxWidth / asp);
			} else if (drawableWidth < minWidth) {
				lp.height = Math.round(minWidth / asp);
			} else {
				lp.height = drawableHeight;
			}
			iw.requestLayout();
		}
	}

	/**
	 * A zero-argument Kotlin function object that runs layoutCovers for this dialog and returns
	 * Unit.
	 */
	private final class CoverLayoutAction extends Lambda implements Function0 {
		@Override
		public Object invoke() {
			layoutCovers(BookInfoDialog.this);
			return Unit.INSTANCE;
		}

		public CoverLayoutAction() {
			super(0);
		}
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public String getScreenName() {
		return "Dialog: BookInfo";
	}

}
