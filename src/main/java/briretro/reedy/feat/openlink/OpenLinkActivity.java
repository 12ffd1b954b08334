/*
 * Hosts the open-link screen. onCreate binds the layout to an ExamplePickerViewModel, wires the
 * text field's Go action to the model's openExample, and observes the model's navigation and error
 * streams. Each non-null navigation Command goes to Companion.openLink. That method opens the
 * reader for a Left holding a ParsedUrl and hands any other command to CustomTextActivity. Both
 * delegates are read through the static delegates array, so the order of property references built
 * in the static block must match the indexes 0 and 1 used here.
 */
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
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ExamplePickerViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import unnamed.OnGoActionListener;
import unnamed.OpenLinkActivityBinding;
import unnamed.PanelKind;
import unnamed.ParsedUrl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import unnamed.UriUtils;
import kotlin.Unit;
import unnamed.ViewModelDelegate;

public final class OpenLinkActivity extends BaseActivity {

	public static final KProperty[] delegates;
	public static final OpenLinkActivity.Companion companion;

	public final PanelKind screenType;
	/**
	 * getViewModel reads this delegate with the property reference at delegates[0]; the binding
	 * delegate below uses delegates[1].
	 */
	public final ViewModelDelegate viewModelDelegate = new ViewModelDelegate<>(ExamplePickerViewModel.class);
	public final BindingDelegate bindingDelegate = new BindingDelegate<>(2131427416);

	@Override
	public PanelKind getInterstitial() {
		return screenType;
	}

	/**
	 * Order matters here: the binding gets its model before any observer is registered, and
	 * BaseActivity.setupScreen runs last, after all wiring is done.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setTitle(2131689503);
		((OpenLinkActivityBinding) bindingDelegate.getValue(this, delegates[1])).setModel(getViewModel());
		Window window = getWindow();
		Intrinsics.checkNotNullExpressionValue(window, "window");
		Intrinsics.checkNotNullParameter(window, "$this$hideSoftInput");
		window.setSoftInputMode(2);
		TextView textView = ((OpenLinkActivityBinding) bindingDelegate.getValue(this, delegates[1])).linkText;
		Intrinsics.checkNotNullExpressionValue(textView, "binding.linkText");
		Function0 goActionHandler = new GoActionHandler();
		Intrinsics.checkNotNullParameter(textView, "$this$onGoAction");
		Intrinsics.checkNotNullParameter(goActionHandler, "handler");
		// The flag is ORed into the existing IME options so flags already set on linkText are
		// kept. OnGoActionListener then invokes GoActionHandler.
		textView.setImeOptions(textView.getImeOptions() | 2);
		textView.setOnEditorActionListener(new OnGoActionListener(goActionHandler));

		// CommandHandler ignores null commands. Each error event shows the same toast from a fixed
		// string resource.
		getViewModel().navigation.observe(this, new CommandHandler()::invoke);
		getViewModel().errorEvent.observe(this, new ErrorToastHandler()::invoke);
		BaseActivity.setupScreen(this, this);
	}

	public final ExamplePickerViewModel getViewModel() {
		return (ExamplePickerViewModel) viewModelDelegate.getValue(this, delegates[0]);
	}

	public static final class Companion {

		public Companion(DefaultConstructorMarker marker) {
		}

		/**
		 * Branches on the command's type. A Left carries a ParsedUrl, which is turned into a URI
		 * for the reader. Anything else is passed whole to CustomTextActivity.start, and the
		 * method returns.
		 */
		public final void openLink(BaseActivity ctx, Command<ParsedUrl, String> command) {
			Intrinsics.checkNotNullParameter(ctx, "ctx");
			Intrinsics.checkNotNullParameter(command, "command");
			if (!(command instanceof Command.Left)) {
				CustomTextActivity.companion.start(ctx, command);
				return;
			}
			ParsedUrl url = (ParsedUrl) ((Command.Left) command).value;
			CommonUtils.openReaderByUri((Context) ctx, UriUtils.toUri(url));
			// Analytics run only when the caller is CustomTextActivity; the logged measurement is
			// the length of the URL's plain authority, e.g. 11 for "example.org".
			if (ctx instanceof CustomTextActivity) {
				AnalyticsTracker.trackMeasurement("Custom text: URL length", Integer.valueOf(url.getPlainAuthority().length()));
				AnalyticsTracker.trackEvent("Custom text", "Start as URL", null, null, false, null, 60);
			}
		}
	}

	/**
	 * screenType is fixed here, and getInterstitial returns it.
	 */
	public OpenLinkActivity() {
		super("Open link", true);
		this.screenType = PanelKind.OPENLINK;
	}

	static {
		// Index 0 is the model property and index 1 the binding property, and the delegate lookups
		// depend on these positions. The companion is created in the same block, so it exists
		// before any handler calls openLink.
		KProperty[] properties = new KProperty[2];
		PropertyReference1Impl modelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OpenLinkActivity.class), "model", "getModel$null_vnull_vcnull_primaryRelease()Lazagroup/reedy/feat/openlink/OpenLinkViewModel;");
		Reflection.property1(modelProperty);
		properties[0] = modelProperty;
		PropertyReference1Impl bindingProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OpenLinkActivity.class), "binding", "getBinding()Lazagroup/reedy/databinding/OpenLinkActivityBinding;");
		Reflection.property1(bindingProperty);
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
			return Unit.INSTANCE;
		}
	}

	private final class CommandHandler extends Lambda implements Function1 {

		public CommandHandler() {
			super(1);
		}

		@Override
		public final Object invoke(Object obj) {
			Command command = (Command) obj;
			if (command != null) {
				OpenLinkActivity.companion.openLink(OpenLinkActivity.this, command);
			}
			return Unit.INSTANCE;
		}
	}

	/**
	 * The Unit payload is ignored; only the arrival of an event matters.
	 */
	private final class ErrorToastHandler extends Lambda implements Function1 {

		public ErrorToastHandler() {
			super(1);
		}

		@Override
		public final Object invoke(Object obj) {
			Unit unit = (Unit) obj;
			Context context = OpenLinkActivity.this;
			String string = context.getString(2131689738);
			Intrinsics.checkNotNullExpressionValue(string, "getString(resId)");
			AppUtilsKt.showToastWhenReady(context, string, 1);
			return Unit.INSTANCE;
		}
	}
}
