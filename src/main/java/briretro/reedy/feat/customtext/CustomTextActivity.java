/*
 * Collects a text in one input field and opens it in ReaderActivity; Companion.start launches the
 * editor, prefilled only when given a Right command carrying a String.
 */
package briretro.reedy.feat.customtext;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import briretro.reedy.R;
import briretro.reedy.feat.reader.ReaderActivity;

import unnamed.AnalyticsTracker;
import unnamed.AppUtilsKt;
import unnamed.BaseActivity;
import unnamed.Command;
import unnamed.PanelKind;
import unnamed.ParsedUrl;

/**
 * The custom text editor: the user types or pastes a text and reads it in the reader, which gets it
 * as a shared text (ACTION_SEND with EXTRA_TEXT).
 */
public final class CustomTextActivity extends BaseActivity {

	/**
	 * Reached from other code as CustomTextActivity.companion.start(...).
	 */
	public static final Companion companion = new Companion();

	private EditText input;

	public static final class Companion {
		/** Opens the editor; a text command (Right) fills it in. */
		public final void start(BaseActivity ctx, Command<ParsedUrl, String> cmd) {
			Intent intent = new Intent(ctx, CustomTextActivity.class);
			// Any other command opens the editor empty; the Right value is cast to String before
			// it is put in the intent.
			if (cmd instanceof Command.Right) {
				intent.putExtra(Intent.EXTRA_TEXT, (String) ((Command.Right) cmd).value);
			}
			ctx.startActivity(intent);
		}
	}

	public CustomTextActivity() {
		super("Custom text", true, true);
	}

	@Override
	public PanelKind getPanelKind() {
		return PanelKind.CUSTOMTEXT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_text_activity);
		setTitle(R.string.main_custom_text);
		input = findViewById(R.id.custom_text_input);
		String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		// Prefills only on first creation; after recreation the EditText restores what the user
		// typed, which the extra would otherwise overwrite.
		if (savedInstanceState == null && text != null) {
			input.setText(text);
		}
	}

	public void onOpenBtn(View v) {
		String text = input.getText().toString();
		// Whitespace-only input shows a toast and stays here; any other text is sent as typed,
		// untrimmed.
		if (text.trim().isEmpty()) {
			AppUtilsKt.showToastWhenReady(this, getString(R.string.custom_text_empty), Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent(this, ReaderActivity.class);
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(intent);
		// The event is tracked only after the reader is launched, so rejected empty input is never
		// counted.
		AnalyticsTracker.trackEvent("Custom text", "Start as text", null);
	}

	public void onClearBtn(View v) {
		input.setText("");
	}
}
