/*
 * Main screen with a bottom tab bar of four tabs plus a centre button that opens the camera
 * activity. initV creates the home fragment, clears any fragments the manager already holds and
 * adds the home fragment as the default content. It then wires each tab to restyle the bar through
 * updateDefault and commit a transaction in which hideFragment hides the home fragment. The
 * selected state of each tab layout is the shared flag that marks the current tab. initV also
 * starts a background thread for AuthService, and onBackPressed needs two presses close together
 * to finish.
 */
package com.xw.camera.sweettaste.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.ui.camera.HomeCameraActivity
import com.xw.camera.sweettaste.ui.home.HomeFragment
import com.xw.camera.sweettaste.util.AuthService

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : MTBaseActivity(){
    // Created lazily in initV and reused, so hideFragment and the tab-one handler always act on
    // the same instance.
    private var homeFragment: HomeFragment? = null
    // Time of the last back press that showed the exit toast; 0 means no such press yet.
    private var firstTime: Long = 0
    var lastTime: Long = 0
    // Handler built on the creating thread's looper; onDestroy clears every callback and message
    // posted to it.
    val handler = Handler()
    var isbz = false
    var loadTime: Long = 0
    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * 隐藏Fragment
     * @param fragmentTransaction
     */
    private fun hideFragment(fragmentTransaction: FragmentTransaction) {
        // Only queues the hide on the given transaction; the caller commits it.
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment!!)
        }
    }

    /**
     * 默认展示第一个fragment
     */
    private fun setDefaultFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentss = fragmentManager.fragments
        // Every fragment the manager already holds is removed, each in its own committed
        // transaction, so none stays in view_content under the new home fragment.
        if (fragmentss.size > 0) {
            for (f in fragmentss) {
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(f)
                transaction.commit()
            }
        }
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        val transaction = fragmentManager.beginTransaction()

        // Needs homeFragment to be non-null; initV assigns it before calling this method.
        transaction.add(R.id.view_content, homeFragment!!)
        transaction.commit()
        tv_one.setTextColor(resources.getColor(R.color.blue47))
        iv_one!!.setImageResource(R.drawable.ic_one_select)
        // Marks tab one as current, so its click handler ignores later clicks until another tab is
        // chosen.
        ll_one.isSelected = true
    }

    /**
     * 更新默认状态
     */
    private fun updateDefault() {
        // Resets all four tabs to grey and unselected before the clicked tab highlights itself, so
        // exactly one tab ends up selected.
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_four.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.font9c9c9c))
        tv_two.setTextColor(resources.getColor(R.color.font9c9c9c))
        tv_three.setTextColor(resources.getColor(R.color.font9c9c9c))
        tv_four.setTextColor(resources.getColor(R.color.font9c9c9c))
        iv_one!!.setImageResource(R.drawable.ic_one)
        iv_two!!.setImageResource(R.drawable.ic_two)
        iv_three!!.setImageResource(R.drawable.ic_three)
        iv_four!!.setImageResource(R.drawable.ic_four)

    }

    override fun initV(arg: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.main_bg).init()
        loadTime = System.currentTimeMillis()
        if (homeFragment == null) {
            this.homeFragment = HomeFragment()
        }
        // The home fragment must exist before this call, because setDefaultFragment adds it with a
        // non-null assertion.
        setDefaultFragment()

        ll_one.setOnClickListener {
            // A click on the tab that is already current returns before any transaction is built,
            // so nothing is hidden or restyled.
            if (ll_one.isSelected) {// 选中不刷新
                return@setOnClickListener
            }
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // hideFragment queues a hide of the home fragment, and the show below in the same
            // transaction leaves it visible.
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
            if (homeFragment == null) {
                this.homeFragment = HomeFragment()
                transaction.add(R.id.view_content, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.blue47))
            iv_one!!.setImageResource(R.drawable.ic_one_select)
            ll_one.isSelected = true
            transaction.commit()
        }
        ll_two.setOnClickListener {
            if (ll_two.isSelected) {// 选中不刷新
                return@setOnClickListener

            }
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // Only the home fragment is hidden here and no other fragment is added, so this tab
            // changes the bar styling and clears the content area.
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()


            tv_two.setTextColor(resources.getColor(R.color.blue47))
            iv_two!!.setImageResource(R.drawable.ic_two_select)
            ll_two.isSelected = true
            transaction.commit()
        }
        ll_center.setOnClickListener { startActivity(Intent(this, HomeCameraActivity::class.java)) }


        ll_three.setOnClickListener {
            if (ll_three.isSelected) {// 选中不刷新
                return@setOnClickListener
            }
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()

            tv_three.setTextColor(resources.getColor(R.color.blue47))
            iv_three!!.setImageResource(R.drawable.ic_three_select)
            ll_three.isSelected = true
            transaction.commit()
        }
        ll_four.setOnClickListener {
            if (ll_four.isSelected) {// 选中不刷新
                return@setOnClickListener
            }
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
            tv_four.setTextColor(resources.getColor(R.color.blue47))
            iv_four!!.setImageResource(R.drawable.ic_four_select)
            ll_four.isSelected = true
            transaction.commit()
        }


        // The AuthService call runs on a new background thread, so initV does not wait for it.
        Thread { AuthService.getAuth() }.start()


    }

    fun toThreeFrag() {

    }

    override fun initD() {

    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: with firstTime 0, a press at 10000 ms shows the toast and stores 10000; a press
        // at 11500 ms gives 1500, which is not above 2000, so the activity finishes.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lastTime = System.currentTimeMillis()


    }


    // The body is empty and super is not called, so nothing is written to outState; the lint check
    // for the skipped super call is suppressed.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Passing null removes every pending callback and message of this handler, so none runs
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
