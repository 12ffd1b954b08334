/*
 * Inflates the reader search panel layout into itself through a binding delegate. The static
 * property reference identifies the delegated property whenever getBinding asks the delegate for
 * its value.
 */
package briretro.reedy.feat.reader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import briretro.reedy.R;
import unnamed.BindingDelegate;
import unnamed.CommonUtils;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import unnamed.ReaderSearchPanelBinding;
import kotlin.jvm.internal.Reflection;

/**
 * Panel view that inflates the reader search panel layout.
 */

public final class SearchPanelView extends FrameLayout {

	public static final KProperty[] $$delegatedProperties;

	static {
		// Describes the binding property; it is passed to the delegate's getValue.
		PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchPanelView.class), "binding", "getBinding()Lazagroup/reedy/databinding/ReaderSearchPanelBinding;");
		Reflection.property1(property);
		$$delegatedProperties = new KProperty[]{property};
	}

	/**
	 * Initialised with the field initialisers, so it exists before the constructor body runs.
	 */
	public final BindingDelegate binding
			= CommonUtils.createViewHolder(R.layout.reader_search_panel, (android.view.LayoutInflater) null, (ViewGroup) this, true, 2);

	public SearchPanelView(Context context) {
		this(context, null);
	}

	public SearchPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Asks the delegate for its value once during construction; the returned binding is
		// discarded.
		getBinding();
	}

	private ReaderSearchPanelBinding getBinding() {
		// Index 0 is the only entry in the property array.
		return (ReaderSearchPanelBinding) this.binding.getValue(this, $$delegatedProperties[0]);
	}
}
