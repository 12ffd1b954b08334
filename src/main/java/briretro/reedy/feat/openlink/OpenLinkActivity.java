package briretro.reedy.feat.openlink;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import briretro.reedy.feat.customtext.CustomTextActivity;

import unnamed.AnalyticsTracker;
import unnamed.AppUtilsKt;
import unnamed.BaseActivity;
import unnamed.BindingDelegate;
import unnamed.Command;
import unnamed.CommonUtils;
import unnamed.DefaultConstructorMarker;
import unnamed.ExamplePickerViewModel;
import unnamed.Function0;
import unnamed.Function1;
import unnamed.Intrinsics;
import unnamed.KProperty;
import unnamed.Lambda;
import unnamed.OnGoActionListener;
import unnamed.OpenLinkActivityBinding;
import unnamed.PanelKind;
import unnamed.ParsedUrl;
import unnamed.PropertyReference;
import unnamed.Reflection;
import unnamed.UriUtils;
import unnamed.Unit;
import unnamed.ViewModelDelegate;

/**
 * Opens a link or custom text, with the view model's navigation and errors routed to this screen.
 */
public final class OpenLinkActivity extends BaseActivity {

	/**
	 * Index 0 is the view model property and index 1 the binding property; the static initializer
	 * fixes this order, and every delegate call depends on it.
	 */
	public static final KProperty[] delegates;
	public static final OpenLinkActivity.Companion companion;

	public final PanelKind screenType;
	public final ViewModelDelegate viewModelDelegate = new ViewModelDelegate<>(ExamplePickerViewModel.class);
	public final BindingDelegate bindingDelegate = new BindingDelegate<>(2131427416);

	@Override
	public PanelKind getInterstitial() {
		return screenType;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setTitle(2131689503);
		((OpenLinkActivityBinding) bindingDelegate.getValue(this, delegates[1])).setModel(getViewModel());
		Window window = getWindow();
		Intrinsics.b(window, "window");
		Intrinsics.c(window, "$this$hideSoftInput");
		// Mode 2 keeps the soft keyboard hidden when the screen opens, even though the link field
		// is editable.
		window.setSoftInputMode(2);
		TextView textView = ((OpenLinkActivityBinding) bindingDelegate.getValue(this, delegates[1])).linkText;
		Intrinsics.b(textView, "binding.linkText");
		Function0 goActionHandler = new GoActionHandler();
		Intrinsics.c(textView, "$this$onGoAction");
		Intrinsics.c(goActionHandler, "handler");
		// OR-ing keeps the field's existing IME flags while adding the Go action, so pressing Go
		// on the keyboard runs openExample.
		textView.setImeOptions(textView.getImeOptions() | 2);
		textView.setOnEditorActionListener(new OnGoActionListener(goActionHandler));

		getViewModel().navigation.observe(this, new CommandHandler());
		getViewModel().errorEvent.observe(this, new ErrorToastHandler());
		BaseActivity.setupScreen(this, this);
	}

	public final ExamplePickerViewModel getViewModel() {
		return (ExamplePickerViewModel) viewModelDelegate.getValue(this, delegates[0]);
	}

	public static final class Companion {

		public Companion(DefaultConstructorMarker marker) {
		}

		/**
		 * Only a Left command carries a parsed URL to open in the reader; any other command goes
		 * whole to the custom-text screen.
		 */
		public final void openLink(BaseActivity ctx, Command<ParsedUrl, String> command) {
			Intrinsics.c(ctx, "ctx");
			Intrinsics.c(command, "command");
			if (!(command instanceof Command.Left)) {
				CustomTextActivity.companion.start(ctx, command);
				return;
			}
			ParsedUrl url = (ParsedUrl) ((Command.Left) command).value;
			CommonUtils.openReaderByUri((Context) ctx, UriUtils.toUri(url));
			// The measurements are recorded only when the URL came from the custom-text screen,
			// not from this one.
			if (ctx instanceof CustomTextActivity) {
				AnalyticsTracker.trackMeasurement("Custom text: URL length", Integer.valueOf(url.getPlainAuthority().length()));
				AnalyticsTracker.trackEvent("Custom text", "Start as URL", null, null, false, null, 60);
			}
		}
	}

	public OpenLinkActivity() {
		super("Open link", true);
		this.screenType = PanelKind.OPENLINK;
	}

	static {
		KProperty[] properties = new KProperty[2];
		// The slot order here must match the indices used by getViewModel and onCreate.
		PropertyReference modelProperty = new PropertyReference(Reflection.a(OpenLinkActivity.class), "model", "getModel$null_vnull_vcnull_primaryRelease()Lazagroup/reedy/feat/openlink/OpenLinkViewModel;");
		Reflection.a(modelProperty);
		properties[0] = modelProperty;
		PropertyReference bindingProperty = new PropertyReference(Reflection.a(OpenLinkActivity.class), "binding", "getBinding()Lazagroup/reedy/databinding/OpenLinkActivityBinding;");
		Reflection.a(bindingProperty);
		properties[1] = bindingProperty;
		delegates = properties;
		companion = new Companion(null);
	}

	private final class GoActionHandler extends Lambda implements Function0 {

		public GoActionHandler() {
			super(0);
		}

		@Override
		public final Object invoke() {
			OpenLinkActivity.this.getViewModel().openExample();
			return Unit.a;
		}
	}

	private final class CommandHandler extends Lambda implements Function1 {

		public CommandHandler() {
			super(1);
		}

		@Override
		public final Object b(Object obj) {
			Command command = (Command) obj;
			// A null navigation value is ignored rather than passed to openLink, which rejects
			// null.
			if (command != null) {
				OpenLinkActivity.companion.openLink(OpenLinkActivity.this, command);
			}
			return Unit.a;
		}
	}

	private final class ErrorToastHandler extends Lambda implements Function1 {

		public ErrorToastHandler() {
			super(1);
		}

		@Override
		public final Object b(Object obj) {
			Unit unit = (Unit) obj;
			Context context = OpenLinkActivity.this;
			String string = context.getString(2131689738);
			Intrinsics.b(string, "getString(resId)");
			AppUtilsKt.showToastWhenReady(context, string, 1);
			return Unit.a;
		}
	}
}
