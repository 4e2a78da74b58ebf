// Stands in for the view accessors the kotlin-android-extensions plugin would generate for
// res/layout/activity_picture_hzp.xml (the plugin can't run with Kotlin 1.9 here). Only the ids HzpActivity uses.
// android.app.Activity.findViewById is @Nullable in android-all 35, hence the `!!`.
package kotlinx.android.synthetic.main.activity_picture_hzp

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.view.CustomerVideoView

val Activity.iv_picture_hzp_picture: ImageView get() = findViewById<ImageView>(R.id.iv_picture_hzp_picture)!!
val Activity.iv_picture_hzp_close: ImageView get() = findViewById<ImageView>(R.id.iv_picture_hzp_close)!!
val Activity.tv_picture_hzp_save: TextView get() = findViewById<TextView>(R.id.tv_picture_hzp_save)!!
val Activity.sv_picture_hzp_video: CustomerVideoView get() = findViewById<CustomerVideoView>(R.id.sv_picture_hzp_video)!!
