// Stands in for the view accessors the kotlin-android-extensions plugin would generate for
// res/layout/activity_main.xml (the plugin can't run with Kotlin 1.9 here). Only the ids MainActivity uses.
// android.app.Activity.findViewById is @Nullable in android-all 35, hence the `!!`.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xw.camera.sweettaste.R

val Activity.ll_one: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_one)!!
val Activity.ll_two: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_two)!!
val Activity.ll_three: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_three)!!
val Activity.ll_four: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_four)!!
val Activity.ll_center: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_center)!!
val Activity.iv_one: ImageView get() = findViewById<ImageView>(R.id.iv_one)!!
val Activity.iv_two: ImageView get() = findViewById<ImageView>(R.id.iv_two)!!
val Activity.iv_three: ImageView get() = findViewById<ImageView>(R.id.iv_three)!!
val Activity.iv_four: ImageView get() = findViewById<ImageView>(R.id.iv_four)!!
val Activity.tv_one: TextView get() = findViewById<TextView>(R.id.tv_one)!!
val Activity.tv_two: TextView get() = findViewById<TextView>(R.id.tv_two)!!
val Activity.tv_three: TextView get() = findViewById<TextView>(R.id.tv_three)!!
val Activity.tv_four: TextView get() = findViewById<TextView>(R.id.tv_four)!!
