/*
 * Base fragment for option screens. onCreateView builds a scrolling layout and keeps its inner
 * container and the inflater, which addCheckRow and inflate then use to build switch rows. Each
 * row's checkbox and root view report back to this fragment's onCheckedChanged and onClick, which
 * do nothing here, so subclasses override them and tell rows apart by the checkbox tag.
 * onCreateView must run before addCheckRow or inflate, since both lateinit fields are set only
 * there.
 */
package unnamed

import briretro.reedy.R
import unnamed.CommonUtils.dpToPx
import unnamed.CommonUtils.hide
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

abstract class OptionsFragment : Fragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    lateinit var mainContainer: ViewGroup

    lateinit var inflater: LayoutInflater

    fun addCheckRow(@StringRes title: Int, @StringRes subtitle: Int?, checkBoxTag: Any, checked: Boolean, container: ViewGroup): View {
        val root = inflate(R.layout.list_item_switch)

        val titleView = root.findViewById<TextView>(R.id.title)
        titleView.text = getString(title)

        val subtitleView = root.findViewById<TextView>(R.id.summary)
        // A null subtitle hides the summary view instead of leaving an empty line.
        if (subtitle != null) {
            subtitleView.text = getString(subtitle)
        } else {
            hide(subtitleView)
        }

        val checkbox = root.findViewById<CheckBox>(R.id.checkbox)
        checkbox.tag = checkBoxTag
        checkbox.isChecked = checked
        checkbox.setOnCheckedChangeListener(this)

        root.setOnClickListener(this)
        container.addView(root)
        return root
    }

    fun inflate(@LayoutRes resource: Int): View {
        // Inflating against mainContainer without attaching gives the view that parent's layout
        // params, and the caller adds it to a container itself.
        val root = inflater.inflate(resource, mainContainer, false)
        return root
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    override fun onClick(v: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        val root = inflater.inflate(R.layout.options_nested2, container, false)

        val scrollWrapper = root.findViewById<View>(R.id.scrollWrapper)
        scrollWrapper.scrollBarDefaultDelayBeforeFade = 1000

        mainContainer = root.findViewById<View>(R.id.mainContainer) as ViewGroup
        mainContainer.setPadding(
                mainContainer.paddingLeft,
                dpToPx(9),
                mainContainer.paddingRight,
                mainContainer.paddingBottom)

        // The bottom padding is one switch row tall, so there is a row's worth of space below the
        // last row.
        mainContainer.setPadding(
                mainContainer.paddingLeft,
                mainContainer.paddingTop,
                mainContainer.paddingRight,
                Math.round(resources.getDimension(R.dimen.item_switch_height))
        )

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onRelease runs after the view is torn down, which gives subclasses a hook to drop what
        // they hold from it.
        onRelease()
    }

    open fun onRelease() {
    }
}
