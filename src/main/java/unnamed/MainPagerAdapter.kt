package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the main screen: tab 0 recent local documents, 1 recent links, 2 bookmarks. Each page
 * is a DocumentTabFragment that reads its tab id from "reedy.EXTRA__TAB_ID".
 */
class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 3

    override fun getItem(position: Int): Fragment = DocumentTabFragment().apply {
        arguments = Bundle().apply { putInt("reedy.EXTRA__TAB_ID", position) }
    }
}
