/*
 * Runs an identity-verification screen. The user enters a name and an ID number, then captures
 * three ID photos (front, back and hand-held) before submitting everything as one multipart
 * upload. Tapping a photo slot records the slot in tag and shows an example dialog. On
 * confirmation it launches CameraActivity with a fixed output file, and onActivityResult uses tag
 * to compress and display the capture. Submission validates the inputs, asks for confirmation
 * through AuthDialog and hands the built form to QuicklyAuthPresenter. The presenter's results
 * come back through auth(status) and rankAuthAgain(obj), and the auth directory is passed to
 * FileUtil.deleteOnlyDir after a successful submission and again in onDestroy.
 */
package com.dordeno.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.auth.R
import com.dordeno.auth.dialog.AuthDialog
import com.dordeno.auth.dialog.AuthExampleDialog
import com.dordeno.auth.entity.AuthEntity
import com.dordeno.auth.network.ProgressRequestBody
import com.dordeno.auth.presenter.QuicklyAuthPresenter
import com.dordeno.auth.utils.ImageCompression
import com.dordeno.auth.utils.StringUtil
import com.dordeno.auth.view.QuicklyAuthView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PreferencesService
import com.gamerole.orcameralib.CameraActivity
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import okhttp3.MultipartBody

/**
 * Implements QuicklyAuthView so the presenter can call back into auth and rankAuthAgain. It also
 * implements TextWatcher so that edits to either text field re-evaluate whether the submit button
 * is enabled.
 */
class QuicklyAuthActivity : BaseActivity(), QuicklyAuthView, TextWatcher {

    /**
     * Created and attached in initView. Every presenter call in this class is guarded by
     * isViewAttached, and onDestroy detaches it.
     */
    private lateinit var presenter: QuicklyAuthPresenter
    /**
     * Photo slot last tapped: 0 is front, 1 is back, 2 is hand-held. onActivityResult switches on
     * this value rather than on the request code, so it must be set before the camera launches.
     */
    var tag = 0
    /**
     * Fixed capture targets assigned in initData; the !! uses elsewhere assume initData has
     * already run. onActivityResult may replace the front and back references with the file
     * returned by ImageCompression.
     */
    var faceCardFile: File? = null
    var backCardFile: File? = null
    var handCardFile: File? = null
    /**
     * Read from the launching intent, defaulting to 0 when the extra is absent; only -1 skips
     * loading the earlier submission.
     */
    private var certify_status = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_quickly_auth

    override fun initView() {
        presenter = QuicklyAuthPresenter(this)
        presenter.attachView(this)
        certify_status = intent.getIntExtra("certify_status", 0)

        val titleTextView = findViewById<TextView>(R.id.tv_title)
        titleTextView.text = "实名认证"
    }

    override fun initData() {
        // Each photo has a fixed name in the auth directory, so a new capture for a slot reuses
        // the same path.
        val pathDir = makeDir("auth")
        faceCardFile = makeFile(pathDir, "faceCard.png")
        backCardFile = makeFile(pathDir, "backCard.png")
        handCardFile = makeFile(pathDir, "handCard.png")

        // Example: certify_status 0, or no extra at all, requests the previous data through
        // rankAuthAgain; -1 starts with empty fields.
        if (certify_status != -1) {
            if (presenter.isViewAttached) {
                presenter.rankAuthAgain()
            }
        }
    }

    override fun initListener() {
        val arrowImageButton = findViewById<ImageButton>(R.id.ib_arrow)//返回
        arrowImageButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                onBackPressed()
            }
        })

        val submitButton = findViewById<Button>(R.id.btn_submit)//立即提交
        submitButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                val etName = findViewById<EditText>(R.id.et_name).text.toString()
                val etCard = findViewById<EditText>(R.id.et_card).text.toString()
                // Checks run in order and stop at the first failure: an empty name, then an ID
                // number rejected by StringUtil.verForm, then any of the three photo files missing
                // on disk. The confirmation dialog is shown only when all three checks pass.
                if (TextUtils.isEmpty(etName)) {
                    showToast("姓名不可以为空")
                } else if (!StringUtil.verForm(etCard)) {
                    showToast("身份证号不符合要求")
                } else if (!faceCardFile!!.exists() || !backCardFile!!.exists() || !handCardFile!!.exists()) {
                    showToast("图片不可以为空")
                } else {
                    showTipRankAuth()
                }
            }
        })

        val backCardImageView = findViewById<ImageView>(R.id.iv_back_card)//背面照
        backCardImageView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                // The back image and its placeholder layout share this handler, because
                // loadPicture and onActivityResult show only one of the two at a time.
                tag = 1
                setExampleDialog(1)
            }
        })

        val backCardLinearLayout = findViewById<LinearLayout>(R.id.ll_back_card)
        backCardLinearLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                tag = 1
                setExampleDialog(1)
            }
        })

        val faceCardImageView = findViewById<ImageView>(R.id.iv_face_card)//正面照
        faceCardImageView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                tag = 0
                setExampleDialog(0)
            }
        })

        val faceCardLinearLayout = findViewById<LinearLayout>(R.id.ll_face_card)
        faceCardLinearLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                tag = 0
                setExampleDialog(0)
            }
        })

        val handledCardImageView = findViewById<ImageView>(R.id.iv_handled_card)//手持照
        handledCardImageView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                // Slot index 2 is stored in tag, but the dialog is opened with 4. That is the
                // value the dialog must echo back to reach the hand-held camera branch in
                // setExampleDialog.
                tag = 2
                setExampleDialog(4)
            }
        })

        val handledCardLinearLayout = findViewById<LinearLayout>(R.id.ll_handled_card)
        handledCardLinearLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                tag = 2
                setExampleDialog(4)
            }
        })

        // Both fields share this activity as their watcher, so any edit in either one runs
        // judgeButtonDrawable.
        findViewById<EditText>(R.id.et_name).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_card).addTextChangedListener(this)

    }

    /**
     * The tag parameter shadows the field and only selects the dialog variant. The dialog's reply
     * picks the target: "0" is front (request 1000), "1" is back (1001) and "4" is hand-held
     * (1002); any other reply launches nothing. CameraActivity receives the output path and a
     * content type, while result handling relies on the tag field set by the tapped view.
     */
    private fun setExampleDialog(tag: Int) {
        val exampleDialog = AuthExampleDialog(this@QuicklyAuthActivity, tag)
        exampleDialog.show()
        exampleDialog.setOnClickListener(object : IDialogClickListener {
            override fun setOnClickListener(data: String) {
                when (data) {
                    "1" -> {
                        val intent = Intent(this@QuicklyAuthActivity, CameraActivity::class.java)
                        //设置文件保存路径
                        intent.putExtra("outputFilePath", backCardFile!!.absolutePath)
                        //设置识别方案
                        intent.putExtra("contentType", "IDCardBack")
                        startActivityForResult(intent, 1001)
                    }
                    "0" -> {
                        val intent = Intent(this@QuicklyAuthActivity, CameraActivity::class.java)
                        //设置文件保存路径
                        intent.putExtra("outputFilePath", faceCardFile!!.absolutePath)
                        //设置识别方案
                        intent.putExtra("contentType", "IDCardFront")
                        startActivityForResult(intent, 1000)
                    }
                    "4" -> {
                        // The hand-held photo uses the general content type instead of an ID-card
                        // side.
                        val intent = Intent(this@QuicklyAuthActivity, CameraActivity::class.java)
                        intent.putExtra("outputFilePath", handCardFile!!.absolutePath)
                        intent.putExtra("contentType", "general")
                        startActivityForResult(intent, 1002)
                    }
                }
            }
        })
    }

    /**
     * Submission happens only when the dialog reports "ok"; any other reply leaves the form as it
     * is for editing.
     */
    private fun showTipRankAuth() {
        val authDialog = AuthDialog(this@QuicklyAuthActivity, "实名身份信息通过后将无法修改,冒用他人\n信息将会导致账号被封禁.\n是否提交？", "确认提交",
                "修改信息")
        authDialog.setOnDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(data: String) {
                if (TextUtils.equals("ok", data)) {
                    auth()
                }
            }
        })
        authDialog.show()
    }

    /**
     * Builds a form-encoded multipart body from the current field text and the three photo files.
     * The presenter receives the builder, not a built body.
     */
    private fun auth() {
        val authBuilder = MultipartBody.Builder()//提交
                .setType(MultipartBody.FORM)
        authBuilder.addFormDataPart("name", findViewById<EditText>(R.id.et_name).text.toString())
        authBuilder.addFormDataPart("card_id", findViewById<EditText>(R.id.et_card).text.toString())

        val faceCardBody = ProgressRequestBody(faceCardFile, object : ProgressRequestBody.ProgressListener {
            override fun progress(progress: Int) {

            }
        })
        val backCardBody = ProgressRequestBody(backCardFile, object : ProgressRequestBody.ProgressListener {
            override fun progress(progress: Int) {

            }
        })
        val handledCardBody = ProgressRequestBody(handCardFile, object : ProgressRequestBody.ProgressListener {
            override fun progress(progress: Int) {

            }
        })
        // All three files share the field name file[] and are added in the order front, back,
        // hand-held, so only their order and file names tell them apart in the form.
        authBuilder.addFormDataPart("file[]", "faceCard.png", faceCardBody)
        authBuilder.addFormDataPart("file[]", "backCard.png", backCardBody)
        authBuilder.addFormDataPart("file[]", "handCard.png", handledCardBody)

        if (presenter.isViewAttached) {
            presenter.auth(authBuilder)
        }
    }

    /**
     * Status 1 is the only handled value. The auth directory goes to FileUtil.deleteOnlyDir, the
     * stored user gets certify_status 10 and is saved back, and the screen closes unless it was
     * opened with a from extra. Other statuses change nothing here.
     */
    override fun auth(status: Int) {
        if (status == 1) {
            //删除无用文件
            FileUtil.deleteOnlyDir(makeDir("auth"))
            val preferencesService = PreferencesService.getInstance()
            val user = preferencesService.getPerferencesUser(this)
            user.certify_status = 10
            preferencesService.save(user, this)
            if (!intent.hasExtra("from")) {
                finish()
            }
        }
    }

    /**
     * Prefills the form from an earlier submission when the result code is 1. setText fires
     * afterTextChanged, so filled fields also enable the submit button. Photos are not restored
     * here.
     */
    override fun rankAuthAgain(obj: Any) {
        val resultObj = obj as ResultObject<*>
        if (resultObj.code == 1) {
            val authEntity = resultObj.data as AuthEntity
            val name = authEntity.name
            val cardId = authEntity.card_id
            findViewById<EditText>(R.id.et_name).setText(name)
            findViewById<EditText>(R.id.et_card).setText(cardId)

            val handleCardUrl = authEntity.handle_id_url
        }
    }

    /**
     * Syncs each of the three slots with its file. If the file exists and the activity is not
     * finishing, the image is loaded into its view and the placeholder layout is hidden; otherwise
     * the placeholder is shown and the image hidden.
     */
    private fun loadPicture() {
        if (faceCardFile!!.exists() && !isFinishing) {
            Log.e("yj", "正面," + "faceCardFile=" + faceCardFile!!.exists() + ",isFinishing" + "=" + isFinishing)
            // Memory and disk caching are off because every capture for a slot is written to the
            // same path, so a cached image could show an earlier photo.
            val options = RequestOptions
                    .skipMemoryCacheOf(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(this).load(faceCardFile).apply(options).into(findViewById<ImageView>(R.id.iv_face_card))//设置它本身的证件信息
            findViewById<LinearLayout>(R.id.ll_face_card).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_face_card).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_face_card).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_face_card).visibility = View.GONE
            Log.e("yj", "正面消失," + "faceCardFile=" + faceCardFile!!.exists() + ",isFinishing" + "=" + isFinishing)
        }

        if (backCardFile!!.exists() && !isFinishing) {
            Log.e("yj", "反面," + "backCardFile=" + backCardFile!!.exists() + ",isFinishing" + "=" + isFinishing)
            val options = RequestOptions
                    .skipMemoryCacheOf(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(this).load(backCardFile).apply(options).into(findViewById<ImageView>(R.id.iv_back_card))
            findViewById<LinearLayout>(R.id.ll_back_card).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_back_card).visibility = View.VISIBLE
        } else {
            Log.e("yj", "反面消失," + "backCardFile=" + backCardFile!!.exists() + ",isFinishing" + "=" + isFinishing)
            findViewById<LinearLayout>(R.id.ll_back_card).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_back_card).visibility = View.GONE
        }

        if (handCardFile!!.exists() && !isFinishing) {
            val options = RequestOptions
                    .skipMemoryCacheOf(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(this).load(handCardFile).apply(options).into(findViewById<ImageView>(R.id.iv_handled_card))
            findViewById<LinearLayout>(R.id.ll_handled_card).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_handled_card).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_handled_card).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_handled_card).visibility = View.GONE
        }
    }

    /**
     * Copies the resource at the URL given as the first execute argument into the supplied stream
     * on a background thread, one byte at a time. It then refreshes the photo slots on the main
     * thread.
     */
    private inner class InnAsyncTask(private val fis: FileOutputStream) : AsyncTask<String, Void, Void>() {//构造传进来的是文件输出流
        protected override fun doInBackground(vararg params: String): Void? {
            var inputStream: BufferedInputStream? = null
            var outputStream: BufferedOutputStream? = null
            try {
                //通过openConnection 连接,参数就是传进来的第一个字符串
                val conn = URL(params[0]).openConnection()
                inputStream = BufferedInputStream(conn.getInputStream())//获取输入流
                outputStream = BufferedOutputStream(fis)//关联输出流
                var data = inputStream.read()
                while (data != -1) {
                    outputStream.write(data)
                    data = inputStream.read()
                }
                outputStream.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close()
                    }
                    // Closing the buffered output stream also closes the FileOutputStream passed
                    // to the constructor.
                    if (outputStream != null) {
                        outputStream.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {//执行完指定操作之后
            super.onPostExecute(aVoid)
            loadPicture()
        }
    }

    /**
     * Any result other than RESULT_OK leaves files and views untouched. The request code is not
     * consulted; tag decides which slot is handled. Example: tapping the back image sets tag 1,
     * the camera writes backCard.png, then this method compresses it and shows it in iv_back_card.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (tag) {
                // Only the front and back captures pass through ImageCompression, and the field is
                // replaced with the file it returns; the hand-held photo is displayed as captured.
                0 -> {
                    val faceImageCompression = ImageCompression(faceCardFile!!.absolutePath)
                    faceCardFile = faceImageCompression.compressionToFile(faceCardFile!!.absolutePath)
                }
                1 -> {
                    val backImageCompression = ImageCompression(backCardFile!!.absolutePath)
                    backCardFile = backImageCompression.compressionToFile(backCardFile!!.absolutePath)
                }
            }

            when (tag) {
                0 -> {
                    // Same cache bypass as in loadPicture, needed because the path for each slot
                    // never changes between captures.
                    val options = RequestOptions
                            .skipMemoryCacheOf(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    Glide.with(this).asBitmap().load(faceCardFile).apply(options).into(findViewById<ImageView>(R.id.iv_face_card))
                    findViewById<LinearLayout>(R.id.ll_face_card).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_face_card).visibility = View.VISIBLE
                }
                1 -> {
                    val options = RequestOptions
                            .skipMemoryCacheOf(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    Glide.with(this).asBitmap().load(backCardFile).apply(options).into(findViewById<ImageView>(R.id.iv_back_card))
                    findViewById<LinearLayout>(R.id.ll_back_card).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_back_card).visibility = View.VISIBLE
                }
                2 -> {
                    val options = RequestOptions
                            .skipMemoryCacheOf(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    Glide.with(this).asBitmap().load(handCardFile).apply(options).into(findViewById<ImageView>(R.id.iv_handled_card))
                    findViewById<LinearLayout>(R.id.ll_handled_card).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_handled_card).visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Like auth(status), closes the screen explicitly only when the launching intent has no from
     * extra.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!intent.hasExtra("from")) {
            finish()
        }
    }


    /**
     * Detaches the presenter so the isViewAttached guards in this class stop further presenter
     * calls. It then hands the auth directory to FileUtil.deleteOnlyDir, so captured photos are
     * not left behind.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        FileUtil.deleteOnlyDir(makeDir("auth"))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        judgeButtonDrawable()
    }

    /**
     * Enables submit only when both fields are non-empty. Example: name "A" with an empty ID gives
     * lengths 1 and 0, so the button stays disabled. Format and photo checks happen later in the
     * submit handler.
     */
    private fun judgeButtonDrawable() {
        val oneTextLength = findViewById<EditText>(R.id.et_name).text.toString().length
        val twoTextLength = findViewById<EditText>(R.id.et_card).text.toString().length
        findViewById<Button>(R.id.btn_submit).isEnabled = (oneTextLength > 0 && twoTextLength > 0)
    }
}
