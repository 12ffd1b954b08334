/*
 * Dialog whose content, title, menu and lifecycle calls go to a lazily created d1 delegate. Key
 * events pass through a6.a with a callback that leads back to Dialog's own dispatch. A theme id of
 * zero is replaced by the current theme's dialogTheme attribute before the superclass is built.
 * The c1 hooks do nothing, and a(z1.a) returns null.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class ThemedDialog extends Dialog implements c1 {

    public d1 delegate;
    /**
     * Calling this.dispatchKeyEvent here would re-enter a6.a; superDispatchKeyEvent2 reaches
     * Dialog's version directly.
     */
    public final a6.a dispatchCallback = new a6.a() {
        @Override
        public boolean superDispatchKeyEvent(KeyEvent event) {
            return ThemedDialog.this.superDispatchKeyEvent2(event);
        }
    };

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().a(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getDelegate().a();
        super.onCreate(savedInstanceState);
        getDelegate().a(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().c();
    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
    }

    public boolean superDispatchKeyEvent2(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().a(view, params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = this.getWindow().getDecorView();
        return a6.a(dispatchCallback, decorView, this, event);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().b();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        e1 impl = (e1) getDelegate();
        impl.f();
        // Views come from the e1 delegate's e view after f() runs, not from Dialog's own window
        // lookup.
        return impl.e.findViewById(id);
    }

    @Override
    public z1 a(z1.a callback) {
        return null;
    }

    @Override
    public void a(z1 mode) {
    }

    @Override
    public void b(z1 mode) {
    }

    @Override
    public void setTitle(int i) {
        super.setTitle(i);
        // The id is turned into text so the delegate gets the same input as
        // setTitle(CharSequence).
        getDelegate().a(getContext().getString(i));
    }

    // falls back to the theme's dialogTheme attribute when no theme is given
    private static int resolveThemeResource(Context context, int i) {
        // Example: 0 becomes the resourceId of the theme's dialogTheme attribute; any nonzero id
        // is returned unchanged.
        if (i == 0) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(i0.dialogTheme, typedValue, true);
            i = typedValue.resourceId;
        }
        return i;

    }

    @Override
    public void setContentView(int i) {
        getDelegate().b(i);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
    }

    public ThemedDialog(Context context, int resId) {
        super(context, resolveThemeResource(context, resId));

        d1 dialogDelegate = getDelegate();
        // resId is still the caller's raw argument here, so the same fallback is repeated before
        // the id goes into the delegate's N field and a(null) runs.
        if (resId == 0) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(i0.dialogTheme, value, true);
            resId = value.resourceId;
        }
        ((e1) dialogDelegate).N = resId;
        dialogDelegate.a((Bundle) null);
    }

    public d1 getDelegate() {
        if (this.delegate == null) {
            // Built on the first call, which happens in the constructor, and reused afterwards.
            d1 delegate = d1.a(this, this);

            this.delegate = delegate;
        }
        return this.delegate;
    }
}
