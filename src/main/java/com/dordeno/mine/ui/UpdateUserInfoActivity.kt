/*
 * Shows and edits a user's profile (avatar, nickname, gender, age and intro) through
 * UpdateUserInfoPresenter, which is created and attached in initView and detached in onDestroy.
 * initData asks the presenter for the profile, and personal(t) fills the widgets from the returned
 * ResultObject. The row dialogs change only the shown labels; the save button sends those labels
 * to upUserInfo. The avatar row records a target file, then opens the picker or camera, and
 * onActivityResult compresses the chosen image into that file before uploading it; a successful
 * upload reloads the profile.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.view.View

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.ImageUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.mine.R
import com.dordeno.mine.dialog.ChoosePictureDialog
import com.dordeno.mine.dialog.UpdateAgeDialog
import com.dordeno.mine.dialog.UpdateGenderDialog
import com.dordeno.mine.presenter.UpdateUserInfoPresenter
import com.dordeno.mine.view.UpdateUserInfoView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView

import kotlinx.android.synthetic.main.activity_update_user_info.*

import java.io.File

class UpdateUserInfoActivity : BaseActivity(), UpdateUserInfoView {
    private lateinit var presenter: UpdateUserInfoPresenter
    private var user: UserInfoEntity? = null

    override fun getLayoutId(): Int = R.layout.activity_update_user_info

    override fun initView() {
        tv_title.text = "个人资料"
        // The presenter must exist and be attached before any call that checks isViewAttached,
        // since the load, save and upload requests are all skipped while it is not.
        presenter = UpdateUserInfoPresenter(this)
        presenter.attachView(this)
        initImagePicker()

    }

    /**
     * With one allowed image, onActivityResult can read only the first item of the returned list.
     */
    private var maxImgCount = 1
    val IMAGE_PICKER = 100
    /**
     * The ImagePicker is one shared instance, so these settings also hold for openCamera, which
     * sets none of its own.
     */
    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()   //设置图片加载器
        imagePicker.isShowCamera = true               //显示拍照按钮
        imagePicker.isCrop = true                        //允许裁剪
        imagePicker.isSaveRectangle = true               //是否按矩形区域保存
        imagePicker.selectLimit = maxImgCount          //选中数量限制
        imagePicker.isMultiMode = false                    //单选模式
        imagePicker.style = CropImageView.Style.CIRCLE  //裁剪框的形状
        imagePicker.focusWidth = 800                   //裁剪框的宽度
        imagePicker.focusHeight = 800                  //裁剪框的高度
        imagePicker.outPutX = 1000                      //保存文件的宽度
        imagePicker.outPutY = 1000                     //保存文件的高度
    }

    override fun initData() {
        personal()
    }


    /**
     * Only code 1 is handled; for any other code the widgets keep their current text. headimgurl
     * is forced non-null, so a profile without an avatar URL throws here.
     */
    override fun personal(t: Any) {
        val resultObject = t as ResultObject<*>
        if (resultObject.code == 1) {
            val userInfo = resultObject.data as UserInfoEntity
            GlideImageLoader.displayAvator(this, userInfo.headimgurl!!, iv_avatar, R.mipmap.passenger_photo)
            edit_nickName.setText(userInfo.name)                  //姓名
            // Any sex value other than 1 is shown as female, so a 0 or 2 both show the female
            // label.
            if (userInfo.sex != 1) {
                tv_gender.text = "女"
            } else {
                tv_gender.text = "男"
            }
            tv_age.text = userInfo.age
            edit_job.setText(userInfo.intro)
        }
    }

    override fun initListener() {

        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        rl_avatar.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The target file is set before the dialog opens, because onActivityResult writes
                // the compressed image to it and forces it non-null.
                file = File(makeDir("avatar"), "avatar.jpg")
                ChoosePictureDialog(this@UpdateUserInfoActivity).setOnDialogClickListener(object :
                    IDialogClickListener {
                    override fun setOnClickListener(str: String) {
                        // Only the string "album" opens the gallery; every other value from the
                        // dialog opens the camera.
                        if (str == "album") {
                            openImagePicker()
                            return
                        } else {
                            openCamera()
                            return
                        }
                    }
                }).show()
            }
        })

        rl_gender.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                UpdateGenderDialog(
                    this@UpdateUserInfoActivity,
                    object : UpdateGenderDialog.PriorityListener {
                        override fun refreshPriorityUI(s: String) {
                            tv_gender.text = s
                        }
                    }).show()
            }
        })

        rl_age.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                UpdateAgeDialog(
                    this@UpdateUserInfoActivity,
                    object : UpdateAgeDialog.PriorityListener {
                        override fun refreshPriorityUI(s: String?) {
                            tv_age.text = s
                        }
                    }).show()
            }
        })

        btn_save.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The gender label text is sent as shown, not the numeric sex value that
                // personal(t) read.
                if (presenter.isViewAttached()) {
                    presenter.upUserInfo(
                        edit_nickName.text.toString(),
                        tv_gender.text.toString(),
                        tv_age.text.toString(),
                        edit_job.text.toString()
                    )
                }
            }
        })

    }

    /**
     * The select limit is set again here because the picker instance is shared and other screens
     * may change it.
     */
    fun openImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.selectLimit = maxImgCount
        val intent = Intent(this, ImageGridActivity::class.java)
        startActivityForResult(intent, IMAGE_PICKER)
    }

    /**
     * The extra asks ImageGridActivity to take a photo, and the result comes back under the same
     * request code as the gallery.
     */
    fun openCamera() {
        val intent = Intent(this, ImageGridActivity::class.java)
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true)
        startActivityForResult(intent, IMAGE_PICKER)
    }

    var file: File? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other result code, such as a cancelled picker, are ignored without a
        // message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == IMAGE_PICKER) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>

                // Single mode with a limit of 1 means the list holds one item, so index 0 is the
                // chosen image.
                val path = images.get(0).path
                ImageUtil.compressPicture(path, file!!.absolutePath, 480, 800, 90)
                // The upload runs only when compression actually wrote the file; otherwise nothing
                // happens and no message appears.
                if (file!!.exists()) {
                    if (presenter.isViewAttached()) {
                        presenter.upLoadAvatar(file!!)
                    }
                }
            } else {
                ToastUtil.showShort("没有数据")
            }
        }
    }


    /**
     * The returned url is not used; the profile is loaded again so the avatar is taken from the
     * server's data.
     */
    override fun upLoadAvatarSuccess(url: String) {
        personal()
    }

    /**
     * Shows the server message and closes the screen.
     */
    override fun upUserInfo(msg: String?) {
        ToastUtil.showShort(msg)
        finish()
    }

    /**
     * Requests the profile only while the presenter still has this view attached.
     */
    private fun personal() {
        if (presenter.isViewAttached()) {
            presenter.personal()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
