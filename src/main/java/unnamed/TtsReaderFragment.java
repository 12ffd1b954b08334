/*
 * Shows a book for text-to-speech reading: it displays the text, highlights the range being
 * spoken, and offers rate and pitch sliders, a voice list and a quick-action menu.
 * initializeReader does the wiring. It attaches a TtsWorker to the model when speech is available,
 * colours the views from the theme preferences, binds the content view, and then subscribes
 * observers to the model's and preferences' live data. The small nested observer classes each
 * switch on a kind index to pick one of two or three UI updates. The worker is shared through
 * model.state. onPause and onResume schedule and cancel its sleep timer and audio focus, and
 * release tears down the worker, its media session and its receivers.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import briretro.reedy.core.views.Slider;
import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.views.ScrollBarView;

import briretro.reedy.R;

import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * The fragment is its own listener for the scroll bar, the quick-action popup, both sliders and
 * the install dialog, so all of those callbacks arrive in the methods below.
 */
public final class TtsReaderFragment extends BaseFragment implements ScrollBarView.Listener, QuickActionPopup.SelectionListener, Slider.ProgressListener, MessageDialogFragment.OnButtonClickListener, EventListener2 {
    /**
     * Property references handed to the two delegates: getModel reads index 0 and getBinding reads
     * index 1, so the order filled in the static block must stay the same.
     */
    public static final KProperty[] $$delegatedProperties;
    /**
     * Supplies the VoiceMenuViewModel through getModel; every use in this class goes through that
     * getter.
     */
    public final ViewModelDelegate viewModelDelegate = new ViewModelDelegate<>(VoiceMenuViewModel.class);
    /**
     * Inflated layout holder read through getBinding; onCreateView returns its root.
     */
    public final BindingDelegate binding$delegate = CommonUtils.createViewHolder$default(2131427452, null, null, false, 14);
    /**
     * A single animator shared by expandSettings and collapseSettings, using the decelerating
     * interpolator produced by DecelerateInterpolatorProvider.
     */
    public final AnimatedEffect animator = new AnimatedEffect(0L, false, DecelerateInterpolatorProvider.INSTANCE, 3);

    static {
        // Builds the two references in the order the getters expect: model first, binding second.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TtsReaderFragment.class), "model", "getModel()Lazagroup/reedy/feat/reader/tr/TRFragmentViewModel;");
        Reflection.property1(propertyReference);
        properties[0] = propertyReference;
        PropertyReference1Impl propertyReference2 = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TtsReaderFragment.class), "binding", "getBinding()Lazagroup/reedy/databinding/ReaderTrBinding;");
        Reflection.property1(propertyReference2);
        properties[1] = propertyReference2;
        $$delegatedProperties = properties;
    }


    /**
     * Keeps the settings panel in step with the speech preferences. Kind 0 handles rate
     * (sliderRight, bounds 0.2 to 3.0) and kind 1 handles pitch (sliderLeft, bounds 0.2 to 2.0).
     * Each kind moves its slider and rewrites its label.
     */
    public static final class RateAndPitchObserver<T> implements ClipboardCallback {
        public final int kind;
        public final Object target;

        @Override
        public final void onChanged(Object obj) {
            int i = this.kind;
            if (i != 0) {
                if (i != 1) {
                    throw null;
                }
                // Pitch value: it is converted to a slider position with the same 0.2 and 2.0
                // bounds that onProgressChanged uses in the other direction.
                Float f2 = (Float) obj;
                Slider slider2 = TtsReaderFragment.getSettingsBindingOf((TtsReaderFragment) this.target).sliderLeft;
                TtsReaderFragment fragment2 = (TtsReaderFragment) this.target;
                slider2.setProgress(fragment2.mapValueToSlider(f2.floatValue(), 0.2f, 2.0f));
                TextView textView2 = ((TtsReaderFragment) this.target).getSettingsBinding().pitchTextView;
                // The label shows the value as a rounded percentage; for example, a pitch of 0.85
                // gives Math.round(85.0) = 85.
                textView2.setText(LocaleUtils.getFormattedString((TtsReaderFragment) this.target, 2131689741, Integer.valueOf(Math.round(f2.floatValue() * 100))));
                return;
            }
            Float f = (Float) obj;
            Slider slider = TtsReaderFragment.getSettingsBindingOf((TtsReaderFragment) this.target).sliderRight;
            TtsReaderFragment fragment = (TtsReaderFragment) this.target;
            // Rate uses the wider upper bound of 3.0, matching the rate branch of
            // onProgressChanged.
            slider.setProgress(fragment.mapValueToSlider(f.floatValue(), 0.2f, 3.0f));
            TextView textView = ((TtsReaderFragment) this.target).getSettingsBinding().rateTextView;
            textView.setText(LocaleUtils.getFormattedString((TtsReaderFragment) this.target, 2131689741, Integer.valueOf(Math.round(f.floatValue() * 100))));
        }

        public RateAndPitchObserver(int i, Object obj) {
            this.kind = i;
            this.target = obj;
        }
    }

    /**
     * Kind 0 shows or hides the voice button from a multi-voice flag. Kind 1 swaps the likeButton
     * drawable according to whether speech is playing.
     */
    public static final class VoiceButtonObserver<T> implements ClipboardCallback {
        public final int kind;
        public final Object target;

        @Override
        public final void onChanged(Object obj) {
            int i = this.kind;
            if (i != 0) {
                if (i != 1) {
                    throw null;
                }
                Boolean playing = (Boolean) obj;
                // Intrinsics.areEqual against true treats a null value the same as false, so the
                // second drawable is used.
                TtsReaderFragment.getReadingControlsBindingOf((TtsReaderFragment) this.target).likeButton
                        .setImageDrawable(((TtsReaderFragment) this.target).getResources()
                        .getDrawable(Intrinsics.areEqual(playing, Boolean.valueOf(true)) ? 2131165392 : 2131165393));
                return;
            }
            Boolean visible = (Boolean) obj;
            LinearLayout linearLayout = TtsReaderFragment.getSettingsBindingOf((TtsReaderFragment) this.target).voiceButton;
            // 0 is View.VISIBLE and 8 is View.GONE; a null flag hides the button.
            linearLayout.setVisibility(Intrinsics.areEqual(visible, Boolean.valueOf(true)) ? 0 : 8);
        }

        public VoiceButtonObserver(int i, Object obj) {
            this.kind = i;
            this.target = obj;
        }
    }

    /**
     * Kind 1 builds and shows the quick-action menu. Kind 0 shows the wrong-language dialog.
     */
    public static final class MenuAndLanguageObserver<T> implements ClipboardCallback {
        public final int kind;
        public final Object target;

        @Override
        public final void onChanged(Object obj) {
            int i = this.kind;
            if (i != 0) {
                if (i != 1) {
                    throw null;
                }
                TtsReaderFragment ttsReaderFragment = (TtsReaderFragment) this.target;
                ImageButton imageButton = TtsReaderFragment.getReadingControlsBindingOf(ttsReaderFragment).menuButton;
                // Passing the fragment as the SelectionListener routes the chosen item id back to
                // onItemSelected, so every id added here needs a matching case there.
                QuickActionPopup quickActionPopup = new QuickActionPopup(ttsReaderFragment.getReader(), ttsReaderFragment, true);
                DataProvider dataProvider = ttsReaderFragment.getDataProvider();
                if (dataProvider.hasDocument()) {
                    // Ids 2 (bookmarks) and 3 (table of contents) are only offered when a document
                    // is loaded.
                    quickActionPopup.addCheckItem(2, 2131689532, false, false);
                }
                if (dataProvider.hasDocument()) {
                    quickActionPopup.addCheckItem(3, 2131689840, false, false);
                }
                quickActionPopup.addCheckItem(11, 2131689981, false, false);
                // Items 9 and 4 are added with true plus a current state: the status-bar
                // preference here, and the orientation live data below.
                quickActionPopup.addCheckItem(9, 2131689849, true, AppRegistry.getImageConfig().isStatusBar());
                // getValueNotNull requires the orientation live data to already hold a value when
                // the menu opens.
                Object valueNotNull = CommonUtils.getValueNotNull(ttsReaderFragment.getReader().getModel().orientationLiveData);
                quickActionPopup.addCheckItem(4, 2131689843, true, ((Boolean) valueNotNull).booleanValue());
                quickActionPopup.addCheckItem(7, 2131689848, false, false);
                quickActionPopup.addCheckItem(12, 2131689847, false, false);
                CharSequence documentPath = dataProvider.getDocumentPath();
                // An empty path counts as no path, the same as null.
                boolean hasPath = documentPath != null && documentPath.length() != 0;
                // Item 14 is added when there is a path, or when there is no path but a non-empty
                // title. With neither, the item is left out.
                if (!hasPath) {
                    CharSequence title = dataProvider.getTitle();
                    if (title != null && title.length() != 0) {
                        // hasPath is false in this branch, so the second label resource is the one
                        // used.
                        quickActionPopup.addCheckItem(14, hasPath ? 2131689842 : 2131689841, false, false);
                    }
                } else {
                    quickActionPopup.addCheckItem(14, hasPath ? 2131689842 : 2131689841, false, false);
                }
                // Item 13 is only offered when a document path exists.
                if (hasPath) {
                    quickActionPopup.addCheckItem(13, 2131689845, false, false);
                }
                Integer resIdFromAttr = LocaleUtils.getResIdFromAttr(ttsReaderFragment, R.attr.icThemeButton);
                // Throws if the current theme does not define the attribute, so each theme needs
                // both icon attributes.
                Intrinsics.checkNotNull(resIdFromAttr);
                quickActionPopup.addButton(5, resIdFromAttr.intValue(), 2131689861);
                Integer resIdFromAttr2 = LocaleUtils.getResIdFromAttr(ttsReaderFragment, R.attr.icToSecondaryMode);
                Intrinsics.checkNotNull(resIdFromAttr2);
                quickActionPopup.addButton(8, resIdFromAttr2.intValue(), 2131689924);
                quickActionPopup.addButton(10, 2131165413, 2131689850);
                // Item 6 (seek to the top visible line) also requires a loaded document.
                if (dataProvider.hasDocument()) {
                    quickActionPopup.addButton(6, 2131165377, 2131689839);
                }
                // The popup is anchored to the menu button.
                quickActionPopup.show(imageButton);
                return;
            }
            FragmentManager parentFragmentManager = ((TtsReaderFragment) this.target).getParentFragmentManager();
            // Shows the dialog under the tag "wrongLang", with the message and an OK button.
            WrongLanguageDialog.Builder.show(WrongLanguageDialog.dialogBuilder, parentFragmentManager, "wrongLang", true, null, ((TtsReaderFragment) this.target).getString(2131690027), ((TtsReaderFragment) this.target).getString(R.string.ok), 8);
        }

        public MenuAndLanguageObserver(int i, Object obj) {
            this.kind = i;
            this.target = obj;
        }
    }

    /**
     * Singleton factory for the animator: each invoke builds a fresh DecelerateInterpolator with
     * factor 1.2.
     */
    public static final class DecelerateInterpolatorProvider extends Lambda implements Function0 {
        public static final DecelerateInterpolatorProvider INSTANCE = new DecelerateInterpolatorProvider();

        public DecelerateInterpolatorProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new DecelerateInterpolator(1.2f);
        }
    }

    /**
     * Fills the description text of three settings rows: kind 0 firstItem, kind 1 secondItem, kind
     * 2 voiceButton. A null or empty string shows an en dash instead, so a row never appears
     * blank.
     */
    public static final class DescriptionObserver<T> implements ClipboardCallback {
        public final int kind;
        public final Object target;

        @Override
        public final void onChanged(Object obj) {
            int i = this.kind;
            CharSequence placeholder = "–";
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        throw null;
                    }
                    CharSequence str4 = (String) obj;
                    TtsReaderFragment.getSettingsBindingOf((TtsReaderFragment) this.target).voiceButton.setDescrText(str4 != null && str4.length() != 0 ? str4 : placeholder);
                    return;
                }
                CharSequence str3 = (String) obj;
                TtsReaderFragment.getSettingsBindingOf((TtsReaderFragment) this.target).secondItem.setDescrText(str3 != null && str3.length() != 0 ? str3 : placeholder);
                return;
            }
            CharSequence str2 = (String) obj;
            TtsReaderFragment.getSettingsBindingOf((TtsReaderFragment) this.target).firstItem.setDescrText(str2 != null && str2.length() != 0 ? str2 : placeholder);
        }

        public DescriptionObserver(int i, Object obj) {
            this.kind = i;
            this.target = obj;
        }
    }

    /**
     * These static accessors let the nested observer classes and anonymous callbacks reach the
     * fragment's bindings.
     */
    public static final ReaderTrBinding getBindingOf(TtsReaderFragment ttsReaderFragment) {
        return ttsReaderFragment.getBinding();
    }

    public static final ContentControllerView getContentControllerViewOf(TtsReaderFragment ttsReaderFragment) {
        return ttsReaderFragment.getContentControllerView();
    }

    public static final ButtonBarBinding getReadingControlsBindingOf(TtsReaderFragment ttsReaderFragment) {
        ButtonBarBinding readingControlsBinding = ttsReaderFragment.getBinding().readingControlsBinding;
        return readingControlsBinding;
    }

    public static final SettingsBinding getSettingsBindingOf(TtsReaderFragment ttsReaderFragment) {
        return ttsReaderFragment.getSettingsBinding();
    }

    /**
     * Used when the error channel reports no engine at all; it offers to install the speech
     * package named in the call.
     */
    public static final void showNoEnginesDialog(TtsReaderFragment ttsReaderFragment) {
        String title = ttsReaderFragment.getString(2131690005);
        CharSequence message = ttsReaderFragment.getText(2131690004);
        ttsReaderFragment.showInstallDialog(title, message, "com.google.android.tts");
    }

    /**
     * The target height is measured before the layout height is set to 0. The view is then made
     * visible at 0 and grown to the measured height, so it does not flash at full size first.
     */
    public static final void expandSettings(TtsReaderFragment ttsReaderFragment) {
        View view = ttsReaderFragment.getSettingsBinding().getRoot();
        int height = CommonUtils.measure(view, -1, Integer.MIN_VALUE, -2, Integer.MIN_VALUE).height;
        view.getLayoutParams().height = 0;
        CommonUtils.showView(view);
        ttsReaderFragment.animator.start(null, new HeightUpdater(view, height));
    }

    /**
     * Shrinks from the current on-screen height; unlike expandSettings, nothing is measured.
     */
    public static final void collapseSettings(TtsReaderFragment ttsReaderFragment) {
        View view = ttsReaderFragment.getSettingsBinding().getRoot();
        int height = view.getHeight();
        ttsReaderFragment.animator.start(null, new CollapseAnimation(view, height));
    }

    public static final void showEngineInstallDialog(TtsReaderFragment ttsReaderFragment, String enginePackage, String engineLabel) {
        // The engine label is formatted into the message string and parsed as HTML, and the
        // package goes to the dialog extras for onButtonClick.
        String string = ttsReaderFragment.getString(2131690001, engineLabel);
        ttsReaderFragment.showInstallDialog(null, CommonUtils.fromHtml$default(string, 0, 1), enginePackage);
    }

    /**
     * Sets up the whole screen once. It attaches the speech worker to the model, applies theme
     * colours, binds the content view with the saved text scale, wires both sliders and the voice
     * list, and then subscribes the observers. Those observers drive every later UI change, so any
     * new state the UI must follow has to be subscribed here.
     */
    @Override
    public void initializeReader() {
        final FragmentActivity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        // Without saved progress in the arguments, reading starts from ReaderEntry.ZERO.
        ReaderEntry initialProgress = BookTextUtils.readProgress(LocaleUtils.getOrCreateArguments(this));
        if (initialProgress == null) {
            initialProgress = ReaderEntry.ZERO;
        }
        VoiceMenuViewModel model = getModel();
        DataProvider dataProvider = getDataProvider();
        PendingIntent pendingIntent = TtsUtils.createNotificationIntent(activity);
        // The worker exists only when the model reports availability; otherwise model.state stays
        // null. getCurrentProgress, moveToPosition and onPlaceSelected then throw through
        // checkNotNull.
        if (model.isAvailable()) {
            // Obtains the worker for this document, starting from the progress read above; release
            // later hands it back through releaseInstance.
            TtsWorker ttsWorker = TtsWorker.Helpers.getInstance(dataProvider, initialProgress);
            // The same notification intent goes on the worker and, if a session already exists,
            // straight onto the session, so tapping the media controls reopens this activity.
            ttsWorker.sessionActivity = pendingIntent;
            MediaSessionCompat mediaSessionCompat = ttsWorker.mediaSession;
            if (mediaSessionCompat != null) {
                mediaSessionCompat.setSessionActivity(pendingIntent);
            }
            model.delegate = dataProvider;
            model.state = ttsWorker;
            // Engine changes refresh the model and voice changes rebuild its items. Changes to
            // processing or to the item list go to closeObserver.
            ttsWorker.engineChangedEvent.addObserver(model.refreshObserver);
            ttsWorker.voiceChangedEvent.addObserver(model.itemsObserver);
            model.isProcessing.addObserver(model.closeObserver);
            model.items.addObserver(model.closeObserver);
        }
        // The binding gets the model before any view reads from it.
        getBinding().setModel(getModel());
        // evaluated for their side effects only; the binding ignores these values
        getReader().getModel();
        AppRegistry.getImageConfig();
        View root = getBinding().getRoot();
        CommonUtils.showView(root);
        // All three colours are looked up by the current theme name, so switching theme gives a
        // consistent set.
        ReaderPreferences2 imageConfig = AppRegistry.getImageConfig();
        String themeName = imageConfig.getTheme();
        int backgroundColor = imageConfig.getBackgroundColor(themeName);
        int secondaryColor = imageConfig.getInterfaceColor(themeName);
        int textColor = imageConfig.getTextColor(themeName);
        View root2 = getBinding().getRoot();
        CommonUtils.setBackgroundColor$default(root2, Integer.valueOf(backgroundColor), null, 2);
        View controlsRoot = getBinding().readingControlsBinding.getRoot();
        CommonUtils.setBackgroundColor(controlsRoot, Integer.valueOf(backgroundColor), Float.valueOf(LocaleUtils.getDimension(getReader(), 2131099794)));
        getBinding().scrollBar.applyStyle(secondaryColor, LocaleUtils.getDimension(getReader(), 2131099795));
        getContentControllerView().getContentView().setTextColor(textColor);
        // The scroll bar reports drags and positions back to this fragment (onDragStart,
        // onDragStop, onPositionChanged).
        getBinding().scrollBar.attach(this, getBinding().contentControllerView);
        ContentControllerView contentControllerView = getContentControllerView();
        DataProvider dataProvider2 = getDataProvider();
        ReaderPreferences2 imageConfig2 = AppRegistry.getImageConfig();
        // supplies the vertical area covered by the reading controls
        final class ControlsHeightProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // The controls occupy from 0 to their current height. The height is read on every
                // call, so it follows layout changes.
                Integer top = 0;
                View controlsView = TtsReaderFragment.getReadingControlsBindingOf(TtsReaderFragment.this).getRoot();
                Integer bottom = controlsView.getHeight();
                return new Pair<>(top, bottom);
            }

            public ControlsHeightProvider() {
                super(0);
            }
        }
        // The text scale is read from the "TR_textScale" key, defaulting to 0.6816.
        // onTextScaleChanged writes back to the same key.
        contentControllerView.bind(this, dataProvider2, imageConfig2.getTextColor(imageConfig2.getTheme()), AppRegistry.getImageConfig().getFloat("TR_textScale", 0.6816F), new ControlsHeightProvider());
        Slider rateSlider = getSettingsBinding().sliderRight;
        ScrollView mainView = getSettingsBinding().mainView;
        // Both sliders sit inside the settings scroll view, which is passed to each as its touch
        // delegate view.
        rateSlider.setTouchDelegateView(mainView);
        Slider pitchSlider = getSettingsBinding().sliderLeft;
        ScrollView mainView2 = getSettingsBinding().mainView;
        pitchSlider.setTouchDelegateView(mainView2);
        // Both sliders share one listener; onProgressChanged tells them apart by identity.
        getSettingsBinding().sliderRight.setListener(this);
        getSettingsBinding().sliderLeft.setListener(this);
        final VoiceListAdapter voicesAdapter = new VoiceListAdapter(getModel());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = getSettingsBinding().recyclerView;
        recyclerView.setAdapter(voicesAdapter);
        RecyclerView recyclerView2 = getSettingsBinding().recyclerView;
        recyclerView2.setLayoutManager(layoutManager);
        RecyclerView recyclerView3 = getSettingsBinding().recyclerView;
        // With no item animator, the notifyDataSetChanged calls below redraw the list without
        // animation.
        recyclerView3.setItemAnimator(null);
        // Stream 3 is STREAM_MUSIC, so hardware volume keys adjust playback volume. release
        // restores the default with Integer.MIN_VALUE.
        activity.setVolumeControlStream(3);
        // Bookmark marks are redrawn whenever the page data changes.
        CommonUtils.observe(this, getDataProvider().pages, new ClipboardCallback() {
            @Override
            public void onChanged(Object obj) {
                TtsReaderFragment.getContentControllerViewOf(TtsReaderFragment.this).refreshBookmarks();
            }
        });
        CommonUtils.observe(this, getModel().messageEvents, new MenuAndLanguageObserver(1, this));
        // A null engine means no speech engine is installed. Otherwise the dialog names the engine
        // and its package.
        CommonUtils.observe(this, getModel().errorEvents, new ClipboardCallback() {
            @Override
            public void onChanged(Object obj) {
                TtsEngineInfo engineInfo = (TtsEngineInfo) obj;
                if (engineInfo == null) {
                    TtsReaderFragment.showNoEnginesDialog(TtsReaderFragment.this);
                } else {
                    TtsReaderFragment.showEngineInstallDialog(TtsReaderFragment.this, engineInfo.packageName, engineInfo.label);
                }
            }
        });
        // True expands the settings panel and uses the theme's expanded icon. False or null
        // collapses it and restores the fixed icon.
        CommonUtils.observe(this, getModel().isProcessing, new ClipboardCallback() {
            @Override
            public void onChanged(Object obj) {
                Boolean visible = (Boolean) obj;
                Boolean expanded = true;
                if (Intrinsics.areEqual(visible, expanded)) {
                    TtsReaderFragment.expandSettings(TtsReaderFragment.this);
                } else {
                    TtsReaderFragment.collapseSettings(TtsReaderFragment.this);
                }
                ImageButton settingsButton = TtsReaderFragment.getReadingControlsBindingOf(TtsReaderFragment.this).settingsButton;
                int imageRes;
                if (Intrinsics.areEqual(visible, expanded)) {
                    Integer resId = LocaleUtils.resolveResIdFromAttr(activity, R.attr.icSettingsExpanded);
                    Intrinsics.checkNotNull(resId);
                    imageRes = resId;
                } else {
                    imageRes = 2131165376;
                }
                settingsButton.setImageResource(imageRes);
            }
        });
        CommonUtils.observe(this, getModel().isMultiVoice, new VoiceButtonObserver(0, this));
        // A non-empty voice list replaces the settings scroll view with the list and scrolls to
        // the selected voice. Null or empty hides the list, shows the settings again and clears
        // the adapter.
        CommonUtils.observe(this, getModel().items, new ClipboardCallback() {
            @Override
            public void onChanged(Object obj) {
                List list = (List) obj;
                if (list != null && !list.isEmpty()) {
                    RecyclerView voicesView = TtsReaderFragment.getSettingsBindingOf(TtsReaderFragment.this).recyclerView;
                    CommonUtils.showView(voicesView);
                    ScrollView settingsView = TtsReaderFragment.this.getSettingsBinding().mainView;
                    CommonUtils.hideView(settingsView);
                    voicesAdapter.items = list;
                    voicesAdapter.notifyDataSetChanged();
                    // Finds the index of the first selected voice, or -1 if none is selected. For
                    // example, [a, b selected, c] gives 1, and no selection gives -1, which
                    // Math.max turns into 0, the top of the list.
                    Iterator iterator = list.iterator();
                    int selectedIndex = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            selectedIndex = -1;
                            break;
                        }
                        if (((VoiceItem) iterator.next()).selected) {
                            break;
                        }
                        selectedIndex++;
                    }
                    layoutManager.scrollToPosition(Math.max(0, selectedIndex));
                    return;
                }
                RecyclerView voicesView = TtsReaderFragment.getSettingsBindingOf(TtsReaderFragment.this).recyclerView;
                CommonUtils.setGone(voicesView);
                ScrollView settingsView = TtsReaderFragment.this.getSettingsBinding().mainView;
                CommonUtils.showView(settingsView);
                voicesAdapter.items = EmptyList.INSTANCE;
                voicesAdapter.notifyDataSetChanged();
            }
        });
        // isPlaying and highlight hold their LiveData lazily; getValue unwraps the actual stream
        // before observing.
        CommonUtils.observe(this, (LiveData) getModel().isPlaying.getValue(), new VoiceButtonObserver(1, this));
        CommonUtils.observe(this, (LiveData) getModel().highlight.getValue(), new ClipboardCallback() {
            @Override
            public void onChanged(Object obj) {
                CursorRange highlight = (CursorRange) obj;
                // Earlier SLIGHT selections are removed first, so only the current spoken range is
                // marked; a null highlight just clears it.
                TtsReaderFragment.getContentControllerViewOf(TtsReaderFragment.this).getSelectionManager().removeSelectionsOfType(SelectionType.SLIGHT);
                if (highlight != null) {
                    SelectionManager selectionManager = TtsReaderFragment.this.getContentControllerView().getSelectionManager();
                    SectionCursor cursorStart = highlight.getStart();
                    SectionCursor cursorEnd = highlight.getEnd();
                    SelectionType type = SelectionType.SLIGHT;
                    int startPosition = cursorStart.sectionId;
                    int endPosition = cursorEnd.sectionId;
                    Token startLine = cursorStart.token;
                    // Both cursors must carry a token; the selection spans from the start token's
                    // start to the end token's end, across the two section ids.
                    Intrinsics.checkNotNull(startLine);
                    int lineStart = startLine.start;
                    Token endLine = cursorEnd.token;
                    Intrinsics.checkNotNull(endLine);
                    int lineEnd = endLine.getEnd();
                    selectionManager.addSelection(new Selection(startPosition, endPosition, lineStart, lineEnd, type, null, 32));
                    // follow the spoken text unless the user scrolled within the last 5 seconds
                    if (!TtsReaderFragment.this.getBinding().scrollBar.handlerPressed) {
                        ContentControllerView controllerView = TtsReaderFragment.this.getContentControllerView();
                        // For example, if a drag ended at time t, a highlight at t+3000 ms leaves
                        // the view in place, while one at t+5000 ms scrolls it. onDragStop sets
                        // scrollEndTime.
                        if (!controllerView.getScrolling() && System.currentTimeMillis() - controllerView.scrollEndTime >= 5000L) {
                            TtsReaderFragment.this.getContentControllerView().showCursor(highlight.getStart(), true);
                        }
                    }
                    // Progress is saved on every non-null highlight, so it tracks speech as it
                    // goes.
                    TtsReaderFragment.this.saveProgress();
                }
            }
        });
        // Engine label, title and subtitle fill the three description rows through kinds 0, 1 and
        // 2.
        CommonUtils.observe(this, (LiveData) getModel().engineLabel.getValue(), new DescriptionObserver(0, this));
        CommonUtils.observe(this, getModel().title, new DescriptionObserver(1, this));
        CommonUtils.observe(this, getModel().subtitle, new DescriptionObserver(2, this));
        CommonUtils.observe(this, (EventChannel) getModel().wrongLanguageEvent.getValue(), new MenuAndLanguageObserver(0, this));
        CommonUtils.observe(this, getContentControllerView().getProgress(), new ClipboardCallback() {
            @Override
            public void onChanged(Object obj) {
                ReaderEntry progress = (ReaderEntry) obj;
                // The scroll bar thumb follows the content's progress as a percentage.
                TtsReaderFragment.getBindingOf(TtsReaderFragment.this).scrollBar.setPosition(progress.getPercent());
            }
        });
        // Rate preference changes go to kind 0 and pitch changes to kind 1, moving the sliders and
        // labels.
        CommonUtils.observe(this, AppRegistry.getImageConfig().speechRatePref, new RateAndPitchObserver(0, this));
        CommonUtils.observe(this, AppRegistry.getImageConfig().speechPitchPref, new RateAndPitchObserver(1, this));
    }

    public final ContentControllerView getContentControllerView() {
        ContentControllerView contentControllerView = getBinding().contentControllerView;
        return contentControllerView;
    }

    public final ReaderTrBinding getBinding() {
        // Index 1 of $$delegatedProperties is the binding reference.
        return (ReaderTrBinding) this.binding$delegate.getValue(this, $$delegatedProperties[1]);
    }

    public final VoiceMenuViewModel getModel() {
        // Index 0 of $$delegatedProperties is the model reference.
        return (VoiceMenuViewModel) this.viewModelDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final SettingsBinding getSettingsBinding() {
        SettingsBinding settingsBinding = getBinding().settingsBinding;
        return settingsBinding;
    }

    /**
     * Only button 0 of a type-1 dialog (the install dialog built by showInstallDialog) does
     * anything. It opens the store page for the stored package, trying the market scheme first and
     * then the web URL, and ignores failures of both. The dialog is dismissed on every path.
     */
    @Override
    public void onButtonClick(MessageDialogFragment messageDialogFragment, int i) {
        if (LocaleUtils.getOrCreateArguments(messageDialogFragment).getInt("reedy.EXTRA_DIALOG_TYPE") == 1 && i == 0) {
            String string = LocaleUtils.getOrCreateArguments(messageDialogFragment).getString("reedy.EXTRA__ENGINE_PACKAGE");
            // showInstallDialog always stores a package extra, so a missing one fails here.
            Intrinsics.checkNotNull(string);
            Context context = getContext();
            if (context != null) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + string)));
                } catch (Throwable unused) {
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + string)));
                    } catch (Throwable unused2) {
                    }
                }
            }
        }
        try {
            // An IllegalStateException from dismissing, for example after the state is saved, is
            // ignored.
            messageDialogFragment.dismissSafely(false, false);
        } catch (IllegalStateException unused3) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Key code 4 is Back and is handled on ACTION_UP (1) by the model. Other keys are offered to
     * the worker as media keys on ACTION_DOWN (0). Returns true only if handled here; otherwise
     * the base handler also gets the event, its result is not used, and false is returned.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        VoiceMenuViewModel model = getModel();
        int keyCode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        boolean z = false;
        boolean handled;
        if (keyCode != 4) {
            if (action == 0) {
                TtsWorker ttsWorker = model.state;
                // Without a worker, media keys are never handled here.
                handled = ttsWorker != null && ttsWorker.handleMediaKey(keyCode);
            } else {
                handled = false;
            }
        } else if (action == 1) {
            handled = model.handleBackPressed();
        } else {
            handled = false;
        }
        if (!handled) {
            super.handleKeyEvent(keyEvent);
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public void onDragStart() {
    }

    /**
     * Records when the user stopped dragging; the highlight observer waits 5000 ms after this
     * before auto-scrolling.
     */
    @Override
    public void onDragStop() {
        getContentControllerView().scrollEndTime = System.currentTimeMillis();
    }

    /**
     * Receives ids from the quick-action popup; the values match the addCheckItem and addButton
     * calls in the menu observer. Unknown ids do nothing.
     */
    @Override
    public void onItemSelected(int i) {
        switch (i) {
            case 2:
                getReader().openBookmarksIntent();
                break;
            case 3:
                getReader().showTocDialog();
                break;
            case 4:
                // Locks the screen orientation to the one currently shown.
                getReader().getModel().setScreenOrientation(CommonUtils.getCurrentOrientation(getReader()));
                break;
            case 5: {
                ReadingModeViewModel readingModeViewModel = getReader().getModel();
                readingModeViewModel.setReadingMode(ContextHolder.getReadingMode());
                break;
            }
            case 6: {
                // Restarts speech from the top readable line at the current progress. If no line
                // is readable, nothing happens.
                Offset posRangeOfTopReadableLine = getContentControllerView().getPosRangeOfTopReadableLine();
                if (posRangeOfTopReadableLine != null) {
                    VoiceMenuViewModel model = getModel();
                    Object valueNotNull = CommonUtils.getValueNotNull(getContentControllerView().getProgress());
                    ReaderEntry progress = (ReaderEntry) valueNotNull;
                    AsyncKt.runTaskWithDefaults(false, false, new SeekTask(model, posRangeOfTopReadableLine, progress), 3);
                    break;
                }
                return;
            }
            case 7:
                // Switches to the reading mode named "(selection)".
                getReader().getModel().setReadingMode("(selection)");
                break;
            case 8:
                getReader().getModel().selectDefaultMode();
                break;
            case 9:
                getReader().getModel().toggleStatusBar();
                break;
            case 10:
                getReader().showBookInfoDialog();
                break;
            case 11:
                getReader().openSearch();
                break;
            case 12:
                getReader().finishWithReload(true);
                break;
            case 13:
                getReader().setWebUrlAsTitle(true);
                break;
            case 14:
                getReader().toggleWebMode();
                break;
            default:
                break;
        }
    }

    public void onMenuDismissed() {
    }

    /**
     * Only acts once the fragment is initialized. A worker that is alive but not playing gets a
     * sleep task and gives up audio focus; a playing worker keeps running.
     */
    @Override
    public void onPause() {
        if (this.initialized) {
            getContentControllerView().stopScrolling();
            VoiceMenuViewModel model = getModel();
            TtsWorker ttsWorker = model.state;
            if (ttsWorker != null && !ttsWorker.destroyed) {
                TtsWorker worker = model.state;
                Intrinsics.checkNotNull(worker);
                // stop the worker after three minutes in the background unless it is playing
                if (!worker.playing) {
                    // Any earlier task is cancelled first, so at most one pending task sits in
                    // positionTimerTask; onResume cancels it through the same field.
                    TimerTask timerTask = worker.positionTimerTask;
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    SleepTimerTask sleepTimerTask = new SleepTimerTask(worker);
                    worker.positionTimerTask = sleepTimerTask;
                    // 180000 ms equals three minutes.
                    worker.timer.schedule(sleepTimerTask, 180000L);
                    worker.audioFocusHelper.abandonFocus();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onPositionChanged(double d) {
        // The scroll bar gives a fraction, which is loaded as progress with offset 0.
        getContentControllerView().loadProgress(new ReaderEntry(0, d, 1));
    }

    @Override
    public ReaderEntry getCurrentProgress() {
        TtsWorker ttsWorker = getModel().state;
        Intrinsics.checkNotNull(ttsWorker);
        // Progress comes from the current queue item's start, or from the progress the worker
        // started at when the queue has no current item.
        Utterance currentQItem = ttsWorker.getCurrentQItem();
        ReaderEntry progress;
        if (currentQItem != null) {
            int offset = currentQItem.cursorStart.getStartOffset();
            // For example, a queue item starting at offset 1200 gives ReaderEntry(1200, the
            // fraction the cursor manager computes for 1200).
            double position = ttsWorker.getDataProvider().cursorManager.getPositionFraction(offset, 0);
            progress = new ReaderEntry(offset, position);
        } else {
            progress = ttsWorker.getInitialProgress();
        }
        return progress;
    }

    /**
     * Tells the sliders apart by identity, converts the position with the same bounds the
     * preference observers use, and updates the percentage label. Only user changes (z true) are
     * stored, so moves made in code do not write preferences.
     */
    @Override
    public void onProgressChanged(Slider slider, float f, boolean z) {
        if (Intrinsics.areEqual(slider, getSettingsBinding().sliderRight)) {
            // Rate range 0.2 to 3.0; for example, a resulting value of 1.25 shows as 125.
            float mapSliderToValue = mapSliderToValue(f, 0.2f, 3.0f);
            TextView textView = getSettingsBinding().rateTextView;
            textView.setText(LocaleUtils.getFormattedString(this, 2131689741, Integer.valueOf(Math.round(100 * mapSliderToValue))));
            if (z) {
                AppRegistry.getImageConfig().putFloat("TR_rate", mapSliderToValue);
            }
        } else if (Intrinsics.areEqual(slider, getSettingsBinding().sliderLeft)) {
            // Pitch range 0.2 to 2.0, narrower than rate.
            float mapSliderToValue2 = mapSliderToValue(f, 0.2f, 2.0f);
            TextView textView2 = getSettingsBinding().pitchTextView;
            textView2.setText(LocaleUtils.getFormattedString(this, 2131689741, Integer.valueOf(Math.round(100 * mapSliderToValue2))));
            if (z) {
                AppRegistry.getImageConfig().putFloat("TR_pitch", mapSliderToValue2);
            }
        }
    }

    /**
     * Undoes onPause. It cancels and clears any pending sleep task, restarts the engine if its
     * service connection was lost, and asks for audio focus again.
     */
    @Override
    public void onResume() {
        super.onResume();
        TtsWorker ttsWorker = getModel().state;
        if (ttsWorker != null) {
            TimerTask timerTask = ttsWorker.positionTimerTask;
            if (timerTask != null) {
                timerTask.cancel();
            }
            ttsWorker.positionTimerTask = null;
            TtsEngine ttsEngine = ttsWorker.engine;
            if (ttsEngine != null) {
                // Re-initialization only happens for an engine that has a speech object and is not
                // starting up, not waiting on an activity, and no longer connected to its service.
                if (ttsEngine.tts != null && !ttsEngine.initializing && !ttsEngine.requestingActivity && !ttsEngine.isServiceConnected()) {
                    Logger.warn("TtsEngine", "Re-initialization of TTS due to corruption (long sleep or pause ?) // onResume");
                    ttsEngine.release();
                    ttsEngine.init(false);
                }
                // Cleared on every resume, whether or not the engine was restarted.
                ttsEngine.requestingActivity = false;
            }
            // Focus is requested only when not speaking and not already requested, so a running
            // playback is not interrupted.
            if ((ttsEngine == null || !ttsEngine.isSpeaking()) && !ttsWorker.audioFocusRequested) {
                ttsWorker.audioFocusHelper.requestFocus();
            }
        }
    }

    @Override
    public void moveToPosition(int i) {
        TtsWorker ttsWorker = getModel().state;
        Intrinsics.checkNotNull(ttsWorker);
        // Requires a worker; restarts speech from the given global position.
        ttsWorker.prepareFromPosition(i);
    }

    @Override
    public void onTextScaleChanged(float f) {
        AppRegistry.getImageConfig().putFloat("TR_textScale", f);
    }

    @Override
    public void release() {
        // The base stores the position first, while the worker still knows it.
        super.release();
        Activity activity = getActivity();
        if (activity != null) {
            activity.setVolumeControlStream(Integer.MIN_VALUE);
        }
        TtsWorker ttsWorker = getModel().state;
        if (ttsWorker != null) {
            // Teardown order: the worker resets, then the media session is cleared and released,
            // then timers, receivers, observers, the service binding, the phone listener and the
            // bitmaps are released.
            ttsWorker.reset();
            Logger.debug("TtsWorker", (CharSequence) "destroy");
            MediaSessionCompat mediaSessionCompat = ttsWorker.mediaSession;
            if (mediaSessionCompat != null) {
                try {
                    // Album art is cleared before the session is deactivated; any failure here is
                    // ignored.
                    MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                            .putBitmap("android.media.metadata.ALBUM_ART", null)
                            .build();
                    mediaSessionCompat.setMetadata(metadata);
                } catch (Throwable unused) {
                }
                mediaSessionCompat.setActive(false);
                try {
                    mediaSessionCompat.setCallback(null, AsyncKt.uiHandler());
                } catch (Throwable unused2) {
                }
                mediaSessionCompat.release();
            }
            // Marked destroyed so onPause will not schedule a sleep task on it.
            ttsWorker.destroyed = true;
            // Counterpart of TtsWorker.Helpers.getInstance in initializeReader.
            TtsWorker.Helpers.releaseInstance(ttsWorker);
            // Cancelling the timer ensures a pending sleep task from onPause cannot run after
            // teardown.
            ttsWorker.timer.cancel();
            AudioFocusReceiver audioFocusReceiver = ttsWorker.audioFocusHelper;
            try {
                // Unregistering a receiver that was never registered throws; that is ignored, and
                // focus is still abandoned.
                AppContext.getContext().unregisterReceiver(audioFocusReceiver);
            } catch (Throwable unused3) {
            }
            audioFocusReceiver.abandonFocus();
            // Removes the worker's observers from the rate and pitch preferences so they stop
            // updating it.
            AppRegistry.getImageConfig().speechRatePref.removeObserver(ttsWorker.speedSetting);
            AppRegistry.getImageConfig().speechPitchPref.removeObserver(ttsWorker.pitchSetting);
            WorkServiceConnection serviceConnection = ttsWorker.serviceRef;
            if (serviceConnection != null) {
                Context context = AppContext.getContext();
                context.unbindService(serviceConnection);
            }
            try {
                CallStateListener phoneStateListenerImpl = ttsWorker.phoneStateListener;
                // The field is cleared before the listen call, so the worker holds no listener
                // even if that call throws. Listening with 0 stops all phone-state events.
                ttsWorker.phoneStateListener = null;
                ((TelephonyManager) CoreUtils.getApplicationContext().getSystemService("phone")).listen(phoneStateListenerImpl, 0);
            } catch (Throwable th) {
                // A SecurityException is ignored; any other failure is logged.
                if (!(th instanceof SecurityException)) {
                    ErrorLogger.logError("TelephonyManager.listen(LISTEN_NONE) error: ", th, "TtsWorker", th);
                }
            }
            Bitmap bitmap = ttsWorker.defaultAlbumArt;
            if (bitmap != null) {
                // The default bitmap is recycled and both art references are dropped so the
                // bitmaps are not reused.
                bitmap.recycle();
            }
            ttsWorker.defaultAlbumArt = null;
            ttsWorker.albumArt = null;
        }
    }

    /**
     * Shows a two-button dialog tagged "engineDialog". Its extras mark it as type 1 and carry the
     * engine package, which onButtonClick reads back, and the fragment becomes its listener.
     */
    public final void showInstallDialog(CharSequence charSequence, CharSequence charSequence2, String str) {
        MessageDialogFragment.Companion companion = MessageDialogFragment.Companion;
        FragmentManager parentFragmentManager = getParentFragmentManager();
        CharSequence[] buttons = new CharSequence[2];
        String string = getString(2131690000);
        buttons[0] = string;
        String string2 = getString(2131690002);
        buttons[1] = string2;
        int[] buttonStyles = {2131755244, 2131755247};
        Pair[] extras = new Pair[2];
        Integer dialogType = 1;
        extras[0] = new Pair<>("reedy.EXTRA_DIALOG_TYPE", dialogType);
        extras[1] = new Pair<>("reedy.EXTRA__ENGINE_PACKAGE", str);
        companion.show(parentFragmentManager, "engineDialog", charSequence, null, charSequence2, buttons, buttonStyles, extras).listener = this;
    }

    /**
     * Maps a slider position to a value in two halves. Positions below 0.5 use the lower branch,
     * multiplied by (1 - min) and offset by min. Positions from 0.5 use the upper branch,
     * multiplied by (max - 1) and offset by 1, so each side of 1.0 is scaled on its own.
     */
    public final float mapSliderToValue(float f, float f2, float f3) {
        return f < 0.5f ? CommonUtils.normalizeFraction(f, 0.0f, 0.5f) * (1.0f - f2) + f2 : CommonUtils.normalizeFraction(f, 0.5f, 1.0f) * (f3 - 1.0f) + 1.0f;
    }

    /**
     * Reverse direction: values below 1.0 are scaled into the lower half by 0.5, and values from
     * 1.0 are scaled by 0.5 and offset by 0.5. It splits at the value 1.0 rather than at the
     * slider midpoint.
     */
    public final float mapValueToSlider(float f, float f2, float f3) {
        return f < 1.0f ? CommonUtils.normalizeFraction(f, f2, 1.0f) * 0.5f : CommonUtils.normalizeFraction(f, 1.0f, f3) * 0.5f + 0.5f;
    }

    @Override
    public boolean onPlaceSelected(TextLineInfo textLineInfo) {
        VoiceMenuViewModel model = getModel();
        TtsWorker ttsWorker = model.state;
        Intrinsics.checkNotNull(ttsWorker);
        // Converts the tapped line's section offset into a global position and restarts speech
        // there; always reports the tap as handled.
        ttsWorker.prepareFromPosition(textLineInfo.getSection().getGlobalPos(textLineInfo.offset, false));
        return true;
    }

    /**
     * A link inside the book moves the reading to its target; a web link opens in the browser.
     */
    @Override
    public boolean onAccept(LinkSpan link) {
        // The href is resolved against the current position. Kinds other than a remote link with a
        // URI, an internal link or a note return false and are left to the caller.
        Resolution target = getDataProvider().cursorManager.processHref(link.href, getCurrentPosition().getActualPosition());
        if (target.kind == Resolution.Kind.REMOTE && target.remoteUri != null) {
            CommonUtils.openUriInBrowser(getReader(), UriUtils.toUri(target.remoteUri));
            return true;
        }
        if (target.kind == Resolution.Kind.INTERNAL || target.kind == Resolution.Kind.NOTE) {
            moveToPosition(target.position);
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = getBinding().getRoot();
        // The root stays hidden until initializeReader shows it.
        CommonUtils.hideView(view);
        View view2 = getBinding().getRoot();
        return view2;
    }
}
