/*
 * Maps a processing state to a title string: most states pick a fixed string resource, while
 * states 1 and 2 format in a name taken from the processor through fallbacks. A title holding an
 * ellipsis after its first character then has its leading whitespace replaced by a few spaces, and
 * the result is pushed into the view model's UI state.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.net.Uri;

import kotlin.text.CharsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns a processing state into a loading title. The title is pushed only while loading is
 * shown.
 */
public final class TitleFormatter extends Lambda implements Function1 {
   /**
    * Owner of the UI state that receives the title.
    */
   public final ReadingModeViewModel viewModel;
   /**
    * Source of the title, file name, URL, URI and download progress used by states 1 and 2.
    */
   public final DocumentSourceProcessor state;

   public TitleFormatter(ReadingModeViewModel viewModel, DocumentSourceProcessor state) {
      super(1);
      this.viewModel = viewModel;
      this.state = state;
   }

   @Override
   public Object invoke(Object arg) {
      DocumentSourceProcessor.ProcessingState processingState = (DocumentSourceProcessor.ProcessingState) arg;
      String title = null;
      // A null state leaves title null, so nothing is pushed.
      if (processingState != null) {
         // Switches on the enum's ordinal, so the constant order decides the mapping; an ordinal
         // past 8 throws InternalRuntimeException.
         switch (processingState.ordinal()) {
         case 0:
            title = AppContext.get().getString(2131689831);
            break;
         case 1: {
            // Name fallback order: the given title, then the file name, then the URL's host,
            // then the URI authority. If all are null, an empty string is formatted in.
            DocumentSourceProcessor source = this.state;
            String name = source.getTitle();
            if (name == null) {
               name = source.fileName();
            }
            if (name == null) {
               ParsedUrl parsedUrl = this.state.currentUrl();
               if (parsedUrl != null) {
                  name = parsedUrl.host();
               } else {
                  name = null;
               }
            }
            // Only when no name was found does the URI authority become the title, and it may
            // still be null.
            if (name != null) {
               title = name;
            } else {
               Uri uri = this.state.getDataUri();
               if (uri != null) {
                  title = uri.getAuthority();
               }
            }
            title = LocaleUtils.getFormattedString(AppContext.get(), 2131689832, CommonUtils.nullToEmpty(title));
            break;
         }
         case 2: {
            // Host fallback order: the given title, then the URL's host, then the URI
            // authority.
            DocumentSourceProcessor source = this.state;
            String host = source.getTitle();
            if (host == null) {
               ParsedUrl parsedUrl = source.currentUrl();
               if (parsedUrl != null) {
                  host = parsedUrl.host();
               } else {
                  host = null;
               }
            }
            if (host == null) {
               Uri uri = this.state.getDataUri();
               if (uri != null) {
                  host = uri.getAuthority();
               } else {
                  host = null;
               }
            }
            // Progress text, when present, goes in the first format slot with one leading space if
            // non-empty: text "abc" becomes " abc".
            HttpConnection.Progress progress = this.state.getDownloadResult();
            if (progress != null) {
               title = progress.toString();
            }
            if (title != null && title.length() != 0) {
               title = " " + title;
            }
            title = LocaleUtils.getFormattedString(AppContext.get(), 2131689829, CommonUtils.nullToEmpty(title), CommonUtils.nullToEmpty(host));
            break;
         }
         // The remaining states each show one fixed string resource.
         case 3:
            title = AppContext.get().getString(2131689828);
            break;
         case 4:
            title = AppContext.get().getString(2131689834);
            break;
         case 5:
            title = AppContext.get().getString(2131689833);
            break;
         case 6:
            title = AppContext.get().getString(2131689836);
            break;
         case 7:
            title = AppContext.get().getString(2131689835);
            break;
         case 8:
            title = AppContext.get().getString(2131689830);
            break;
         default:
            throw new InternalRuntimeException();
         }
      }

      if (title != null) {
         int padding = 2;
         // Checks "..." first, then a doubled ellipsis character, then a single one; the first
         // form found sets padding to 2, 3 or 1.
         int index = StringsKt.indexOf(title, "...", 0, false);
         if (index < 0) {
            padding = 3;
            index = StringsKt.indexOf(title, "\u2026\u2026", 0, false);
            if (index < 0) {
               index = StringsKt.indexOf(title, '\u2026', 0, false);
               padding = 1;
            }
         }
         // A match at index 0 or no match leaves the title unchanged. Example: "Loading..." has
         // "..." at 7, so it becomes two spaces plus "Loading...".
         if (index > 0) {
            // Replace the leading whitespace with a padding sized by the ellipsis form found
            StringBuilder builder = new StringBuilder(title.length() + padding);
            for (int count = padding; count > 0; count--) {
               builder.append(' ');
            }
            Intrinsics.checkParameterIsNotNull(title, "$this$trimStart");
            int length = title.length();
            CharSequence trimmed = "";
            // Trims leading whitespace by starting at the first non-whitespace character; "
            // Loading…" with a single ellipsis becomes one space plus "Loading…".
            for (int i = 0; i < length; i++) {
               if (!CharsKt.isWhitespace(title.charAt(i))) {
                  trimmed = title.subSequence(i, title.length());
                  break;
               }
            }
            title = builder.append(trimmed.toString()).toString();
         }
      }

      // Empty titles are skipped, and once loading is over the state is left unchanged.
      if (title != null && title.length() != 0) {
         LiveEvent<ReadingModeViewModel.UiState> headerState = this.viewModel.uiStateData;
         ReadingModeViewModel.UiState current = headerState.getValue();
         if (current != null && current.loading) {
            // Keeps loading true and carries the new title; the other arguments are passed as
            // fixed values.
            ReadingModeViewModel.UiState updated = new ReadingModeViewModel.UiState(true, null, title, false, 10);
            Intrinsics.checkParameterIsNotNull(headerState, "$this$valueSafe");
            // setValue is called only on the UI thread; other threads use postValue.
            if (AsyncKt.isUiThread()) {
               headerState.setValue(updated);
            } else {
               headerState.postValue(updated);
            }
         }
      }
      return Unit.INSTANCE;
   }
}
