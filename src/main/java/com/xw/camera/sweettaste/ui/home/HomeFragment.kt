/*
 * Builds a home screen that wires clickable views to navigation through RxUtils.doubleClick. Some
 * views open activities directly. Four pass a number to showPopup, which opens
 * FunctionalDisplayActivity with that number as "homeDisplayType". Five pass a type code to
 * checkAndRequestPermission, which gates toEditType on the storage permissions in ss. The MMKV
 * flag "isHomeFragmentReqPer" means only the first gated click runs the RxPermissions request;
 * later clicks only check the grant, and if it is missing they show a dialog that leads to the app
 * settings.
 */
package com.xw.camera.sweettaste.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.dialogutils.MTPermissionsTipDialog
import com.xw.camera.sweettaste.dialogutils.WnUseSpecialEffectDialog
import com.xw.camera.sweettaste.ui.base.MTBaseFragment
import com.xw.camera.sweettaste.ui.camera.ChoosePictureMTBaseActivity
import com.xw.camera.sweettaste.ui.camera.HomeCameraActivity
import com.xw.camera.sweettaste.ui.camera.SelectPictureMTBaseVMActivity
import com.xw.camera.sweettaste.ui.edit.StickerWatermarkActivity
import com.xw.camera.sweettaste.ui.huoshan.ac.FunctionalDisplayActivity
import com.xw.camera.sweettaste.ui.mine.SettingMTBaseVMActivity
import com.xw.camera.sweettaste.util.MmkvUtil
import com.xw.camera.sweettaste.util.PermissionUtil
import com.xw.camera.sweettaste.util.RxUtils

/**
 * FileName: HomeFragment
 * Note：首页
 */
open class HomeFragment : MTBaseFragment() {

    /**
     * This field holds a new dialog instance after each showPermissionDialog call.
     */
    private var wmPermissionsDialog: MTPermissionsTipDialog? = null
    private var wmUseSpecialEffectDialog: WnUseSpecialEffectDialog? = null

    override fun setLayoutResId(): Int {
        return 2131492929
    }


    override fun initFView() {
        // requireView throws when the fragment has no view, so this setup depends on running after
        // the view has been created.
        RxUtils.doubleClick(requireView().findViewById(R.id.home_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(
                        requireActivity(),
                        SettingMTBaseVMActivity::class.java
                    )
                )
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.home_photograph), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(
                        requireActivity(),
                        HomeCameraActivity::class.java
                    )
                )
            }
        })

        // im_carme opens the same HomeCameraActivity as home_photograph above.
        RxUtils.doubleClick(requireView().findViewById(R.id.im_carme), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(
                        requireActivity(),
                        HomeCameraActivity::class.java
                    )
                )
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_home_rxmhf), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The numbers 1, 8, 4 and 2 reach FunctionalDisplayActivity unchanged as
                // "homeDisplayType".
                showPopup(1)
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_home_bbfx), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showPopup(8)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_home_nlbh), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showPopup(4)
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_home_lzpxf), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showPopup(2)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_jq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Codes 11, 13, 15, 10 and 12 all go through the storage check before toEditType
                // turns them into a screen.
                checkAndRequestPermission(11)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_tjwz), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission(13)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_tjbz), object : RxUtils.OnEvent {
            // The sticker screen opens directly with edit_more_type 1, with no storage permission
            // check.
            override fun onEventClick() {
                startActivity(
                    Intent(
                        requireActivity(),
                        StickerWatermarkActivity::class.java
                    ).putExtra("edit_more_type", 1)
                )
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_tjbh), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission(15)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_tppj), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission(10)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_jgg), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission(12)
            }
        })
    }

    override fun initFData() {
    }


    /**
     * Both storage permissions are requested together on the first gated click and checked
     * together on later clicks.
     */
    val ss: Array<String> = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(type: Int) {
        // The flag is written before the request starts, so every later call takes the else branch
        // even if the user dismissed the system prompt.
        val isStorage = MmkvUtil.getBoolean("isHomeFragmentReqPer")
        if (!isStorage) {
            MmkvUtil.set("isHomeFragmentReqPer", true)
            val rxPermissions = RxPermissions(this)
            // 申请存储权限，每次结果带有是否允许及是否应显示说明
            rxPermissions
                .request(*ss)
                .subscribe {
                    // Both denial branches below end in showPermissionDialog, so the rationale
                    // state does not change what the user sees.
                    if (it.granted) {
                        //申请的权限全部允许
                        toEditType(type)
                    } else if (it.shouldShowRequestPermissionRationale) {
                        //只要有一个权限被拒绝，就会执行
                        //申请的权限有不被允许的
                        showPermissionDialog()
                    } else {
                        //只要有一个选择：不再提示，就会执行
                        //选择不在提示执行的方法
                        showPermissionDialog()
                    }
                }
        } else {
            // For example, a click on tv_tjwz with both permissions already granted passes 13 to
            // toEditType, which opens SelectPictureMTBaseVMActivity with type 13 and shows no
            // prompt.
            if (PermissionUtil.isGran(ss, requireActivity())) {
                toEditType(type)
            } else {
                showPermissionDialog()
            }
        }
    }

    private fun showPermissionDialog() {
        // The dialog's sure callback only opens the app settings through
        // PermissionUtil.GoToSetting, and the pending type code is dropped.
        wmPermissionsDialog = MTPermissionsTipDialog(requireActivity(), 2)
        wmPermissionsDialog!!.setOnSelectButtonListener(object :
            MTPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                PermissionUtil.GoToSetting(requireActivity())
            }
        })
        wmPermissionsDialog!!.show()
    }

    private fun toComin(
        title: Int,
        isChange: Boolean,
        imFile: Int = 0
    ) {
        // Only title is forwarded, so the value given for isChange has no effect on which screen
        // opens.
        toFunctionalDisplayActivity(title)
    }

    /**
     * Code 10 opens ChoosePictureMTBaseActivity with no extra, and codes 11 to 15 open
     * SelectPictureMTBaseVMActivity with the code as the "type" extra. Any other value starts
     * nothing.
     */
    private fun toEditType(type: Int) {
        when (type) {
            10 -> {
                startActivity(
                    Intent(
                        requireActivity(),
                        ChoosePictureMTBaseActivity::class.java
                    )
                )
            }
            11 -> {
                startActivity(
                    Intent(
                        requireActivity(),
                        SelectPictureMTBaseVMActivity::class.java
                    ).putExtra("type", 11)
                )
            }
            12 -> {
                startActivity(
                    Intent(requireActivity(), SelectPictureMTBaseVMActivity::class.java).putExtra(
                        "type",
                        12
                    )
                )
            }
            13 -> {
                startActivity(
                    Intent(requireActivity(), SelectPictureMTBaseVMActivity::class.java).putExtra(
                        "type",
                        13
                    )
                )
            }
            14 -> {
                startActivity(
                    Intent(requireActivity(), SelectPictureMTBaseVMActivity::class.java).putExtra(
                        "type",
                        14
                    )
                )
            }
            15 -> {
                startActivity(
                    Intent(requireActivity(), SelectPictureMTBaseVMActivity::class.java).putExtra(
                        "type",
                        15
                    )
                )
            }
        }

    }

    private fun toFunctionalDisplayActivity(title: Int) {
        // Request code 888 tags the result, which comes back through onActivityResult.
        startActivityForResult(
            Intent(requireActivity(), FunctionalDisplayActivity::class.java).putExtra(
                "homeDisplayType",
                title
            ),
            888
        )
    }

    /**
     * This is open so a subclass can handle request 888; the version here only delegates to the
     * base class.
     */
    open override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    open override fun onStart() {
        super.onStart()
    }

    /**
     * For example, showPopup(8) calls toComin(8, false), which starts FunctionalDisplayActivity
     * with "homeDisplayType" 8 for result 888.
     */
    fun showPopup(titles: Int) {
        toComin(
            title = titles,
            isChange = false
        )
    }
}
