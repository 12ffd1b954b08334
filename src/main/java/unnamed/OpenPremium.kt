package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import briretro.reedy.feat.buypremium.BuyPremiumActivity

/** Opens the premium screen (buy, or earn days by watching ads). */
fun Context.openPremium() {
    val intent = Intent(this, BuyPremiumActivity::class.java)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
