/*
 * Collects a feedback message, a contact number, a business type and picked images, and sends them
 * as a multipart form through FeedBackPresenter. initView attaches the presenter, configures the
 * shared ImagePicker singleton and binds selImageList to an ImagePickerAdapter. The grid, the
 * picker screen and the preview screen all work on that one list, and onActivityResult folds their
 * results back into it. The submit button is enabled only while the message is non-empty. A
 * successful submission comes back through submitFeedBack, which closes the screen.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.ImageUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.mine.R
import com.dordeno.mine.adapter.ImagePickerAdapter
import com.dordeno.mine.network.ProgressRequestBody
import com.dordeno.mine.presenter.FeedBackPresenter
import com.dordeno.mine.view.FeedBackView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.ui.ImagePreviewDelActivity
import com.lzy.imagepicker.view.CropImageView

import kotlinx.android.synthetic.main.activity_feed_back.*

import okhttp3.MultipartBody

/**
 * @Description 意见反馈
 */
class FeedBackActivity : BaseActivity(), FeedBackView, ImagePickerAdapter.OnRecyclerViewItemClickListener, TextWatcher {

    /**
     * Caps the picker in two places: it is the initial selectLimit, and each time the add cell is
     * tapped the current count is taken off it. With 1, one chosen image brings the next limit to
     * 0.
     */
    private val maxImgCount = 1               //允许选择图片最大数
    private var adapter: ImagePickerAdapter? = null

    /**
     * Shared by reference with the adapter and rewritten from picker and preview results. It is
     * created in initWidget, so any use before initView throws on the !! accesses.
     */
    var selImageList: ArrayList<ImageItem>? = null          //当前选择的所有图片
    lateinit var presenter: FeedBackPresenter
    /**
     * Sent as business_type. It starts at 2, the same value layout_city's click sets, and the
     * other option rows set it to 1, 3 or 4.
     */
    var business = 2
    override fun getLayoutId(): Int = R.layout.activity_feed_back

    override fun initView() {
        tv_title!!.text = resources.getString(R.string.feedback)
        presenter = FeedBackPresenter(this)
        presenter.attachView(this)
        initImagePicker()
        initWidget()
        // An orderId extra hides the type chooser, so business stays at 2, and the same extra adds
        // passenger_order_id to the form.
        if (intent.hasExtra("orderId")){
            layout_choose_type.visibility = View.GONE
        }else{
            layout_choose_type.visibility = View.VISIBLE
        }

    }

    override fun initData() {

    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        // Each of the four option rows sets business and shows only its own check mark, so after
        // any row click exactly one mark is visible.
        layout_city.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                business = 2
                img_choose_city.visibility = View.VISIBLE
                img_choose_cj.visibility = View.INVISIBLE
                img_choose_flash.visibility = View.INVISIBLE
                img_choose_taxi.visibility = View.INVISIBLE
            }
        })

        layout_cj.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                business = 1
                img_choose_cj.visibility = View.VISIBLE
                img_choose_city.visibility = View.INVISIBLE
                img_choose_flash.visibility = View.INVISIBLE
                img_choose_taxi.visibility = View.INVISIBLE
            }
        })

        layout_flash.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                business = 3
                img_choose_flash.visibility = View.VISIBLE
                img_choose_cj.visibility = View.INVISIBLE
                img_choose_city.visibility = View.INVISIBLE
                img_choose_taxi.visibility = View.INVISIBLE
            }
        })

        layout_taxi.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                business = 4
                img_choose_taxi.visibility = View.VISIBLE
                img_choose_cj.visibility = View.INVISIBLE
                img_choose_city.visibility = View.INVISIBLE
                img_choose_flash.visibility = View.INVISIBLE
            }
        })

        btn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // An empty contact is rejected first, so the length check below only ever sees
                // non-empty text.
                if ("".equals(et_wx.text.toString())) {
                    showToast("请输入联系方式")
                    return
                }
                // Only the length is checked. A 10- or 12-character contact gets the format toast
                // and nothing is sent, while any 11 characters, digits or not, pass.
                if (et_wx.text.toString().length == 11) {    //验证手机号长度
                    // Form fields in order: message, contact, business_type, an optional
                    // passenger_order_id, then one img part per selected image.
                    val partBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    partBuilder.addFormDataPart("message", et_message!!.text.toString())
                    partBuilder.addFormDataPart("contact", et_wx!!.text.toString())

                    partBuilder.addFormDataPart("business_type",business.toString())
                    if (intent.hasExtra("orderId")){
                        partBuilder.addFormDataPart("passenger_order_id",intent.getStringExtra("orderId"))
                    }

                    // For each entry, ImageUtil.compressPicture is called with 480, 800 and 90,
                    // writing to feedback<i>.png in the feed directory, for example feedback0.png
                    // for i = 0. The file is then attached as an img part through
                    // ProgressRequestBody.
                    for (i in 0 until selImageList!!.size) {
                        val dir = makeDir("feed")
                        val outFile = makeFile(dir, "feedback" + i + ".png")
                        ImageUtil.compressPicture(selImageList!![0].path,
                                outFile.absolutePath, 480, 800, 90)
                        val request = ProgressRequestBody(outFile, object : ProgressRequestBody.ProgressListener {
                            override fun progress(progress: Int) {
                                runOnUiThread {
                                }
                            }
                        })
                        partBuilder.addFormDataPart("img", "feedback" + i + ".png", request)
                    }
                    // The request is only submitted while the view is attached; otherwise the
                    // built form is dropped without a message.
                    if (presenter.isViewAttached) {
                        presenter.submitFeedBack(partBuilder)
                    }
                } else {
                    showToast("手机号格式不正确")
                }

            }
        })

        // Every edit of the message field runs judgeButtonDrawable through afterTextChanged.
        et_message.addTextChangedListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * ImagePicker is a process-wide singleton, so these settings stay in place for any later user
     * of it until changed. onItemClick also rewrites selectLimit before each pick.
     */
    private fun initImagePicker() {       //第一：初始化imagepicker
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()   //设置图片加载器
        imagePicker.isShowCamera = true  //显示拍照按钮
        imagePicker.isCrop = false        //允许裁剪（单选才有效）
        imagePicker.isSaveRectangle = false //是否按矩形区域保存
        imagePicker.selectLimit = maxImgCount    //选中数量限制
        imagePicker.isMultiMode = true   //多选模式
        imagePicker.style = CropImageView.Style.RECTANGLE  //裁剪框的形状
        imagePicker.focusWidth = 800   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.focusHeight = 800  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.outPutX = 1000   //保存文件的宽度。单位像素
        imagePicker.outPutY = 1000  //保存文件的高度。单位像素
    }

    private fun initWidget() {            //第二：初始化布局
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        selImageList = ArrayList()
        // The adapter gets the same list object. Each later change passes that list to setImages
        // to refresh the grid.
        adapter = ImagePickerAdapter(this, selImageList, maxImgCount)
        adapter!!.setOnItemClickListener(this)
        recyclerView.layoutManager = GridLayoutManager(this, 4)   //网格显示，每行4个
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    //第三：在onItemClick方法中实现图片选择的跳转方法。

    override fun onItemClick(view: View, position: Int) {
        // IMAGE_ITEM_ADD (-1) means the add cell was tapped; any other position is the index of a
        // shown image.
        when (position) {
            IMAGE_ITEM_ADD -> {  //打开选择,本次允许选择的数量
                val picker = ImagePicker.getInstance()
                // The limit shrinks by the images already chosen, for example 1 - 0 = 1 on an
                // empty list.
                picker.selectLimit = maxImgCount - selImageList!!.size
                val intent = Intent(this@FeedBackActivity, ImageGridActivity::class.java)

                startActivityForResult(intent, REQUEST_CODE_SELECT)
            }
            else -> { //打开预览
                val intentPreview = Intent(this@FeedBackActivity, ImagePreviewDelActivity::class.java)
                // The preview gets the adapter's image list and the tapped position. Its result
                // arrives under REQUEST_CODE_PREVIEW.
                intentPreview.putExtra("extra_image_items", adapter!!.images as ArrayList<ImageItem>)

                intentPreview.putExtra("selected_image_position", position)
                intentPreview.putExtra("extra_from_items", true)
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW)
            }
        }
    }

    override fun onItemDel(view: View, position: Int) {
        // Removes the entry from the shared list, then hands the list back to the adapter so the
        // grid redraws.
        selImageList!!.removeAt(position)
        adapter!!.setImages(selImageList)
    }

    override fun onActivityResult(reqCode: Int, resCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resCode, data)
        // Result code 1004 with a select request appends the picked images to those already
        // chosen. Result code 1005 with a preview request replaces the whole list, because items
        // may have been deleted in preview.
        if (resCode == 1004) {
            if (data != null && reqCode == REQUEST_CODE_SELECT) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                if (images != null) {
                    selImageList!!.addAll(images)
                    adapter!!.setImages(selImageList)
                }
            }
        } else if (resCode == 1005) {//预览中删除图片，获取最新图片


            if (data != null && reqCode == REQUEST_CODE_PREVIEW) {
                val images = data.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
                if (images != null) {
                    selImageList!!.clear()
                    selImageList!!.addAll(images)
                    adapter!!.setImages(selImageList)
                }
            }

        }
    }

    /**
     * Success callback from the presenter: it shows a toast, then leaves the screen through
     * onBackPressed.
     */
    override fun submitFeedBack() {
        ToastUtils.showShort("提交成功！")
        onBackPressed()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        judgeButtonDrawable()
    }

    /**
     * Text made only of spaces still counts as non-empty, because TextUtils.isEmpty only checks
     * for null or zero length.
     */
    private fun judgeButtonDrawable() {
        btn!!.isEnabled = !TextUtils.isEmpty(et_message!!.text.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view attached in initView.
        presenter.detachView()
    }
    companion object {
        /**
         * The position value onItemClick treats as the add cell. It can never be a valid list
         * index.
         */
        val IMAGE_ITEM_ADD = -1                  //默认﹢号

        /**
         * These request codes are matched in onActivityResult to tell picker results apart from
         * preview results.
         */
        val REQUEST_CODE_SELECT = 100      //选择图片
        val REQUEST_CODE_PREVIEW = 101      //预览图片

        val TAG = "FeedBackActivity"

    }
}
