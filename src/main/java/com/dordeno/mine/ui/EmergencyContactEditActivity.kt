/*
 * Provides a screen to add, edit or delete a single emergency contact, and sends each change
 * through EmergencyContactEditPresenter. initData reads the Intent extras and switches the screen
 * between add and edit layouts. initListener wires the back, contact-picker, submit and delete
 * controls. Submit checks both fields, then changeContact picks add or update depending on whether
 * an id was passed. The presenter reports back through the EmergencyContactEditView callbacks,
 * which finish the screen, and a picked phone contact fills the name and number fields in
 * onActivityResult.
 */
package com.dordeno.mine.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PermissionHelper
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.mine.R
import com.dordeno.mine.dialog.CommonFragmentDialog
import com.dordeno.mine.presenter.EmergencyContactEditPresenter
import com.dordeno.mine.view.EmergencyContactEditView

/**
 * Serves both as the screen and as the view the presenter calls back after each add, update or
 * delete.
 */
class EmergencyContactEditActivity : BaseActivity(),EmergencyContactEditView{

    /**
     * Assigned and attached in initView, then detached in onDestroy; the null checks before each
     * request go through isViewAttached.
     */
    private lateinit var presenter: EmergencyContactEditPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_emergency_contact_edit
    }

    /**
     * Stays empty unless an "id" extra arrives; an empty id makes submit create a contact instead
     * of updating one.
     */
    private var id:String = ""
    private var name:String = ""
    private var mobile:String = ""
    /**
     * Never read on this screen; it is passed unchanged to both add and update.
     */
    private var selectStatus:String =""
    /**
     * When true, a successful add writes a preference flag and finishes without setting a result.
     */
    private var firshAddContatct: Boolean = false
    override fun initView() {
        presenter = EmergencyContactEditPresenter(this)
        presenter.attachView(this)
    }

    override fun initData() {
        // Each extra is read only if present, so absent ones keep their "" or false defaults.
        if (intent.hasExtra("id")){
            id = intent.getStringExtra("id")
        }
        if (intent.hasExtra("name")){
            name = intent.getStringExtra("name")
        }
        if (intent.hasExtra("mobile")){
            mobile = intent.getStringExtra("mobile")
        }
        if (intent.hasExtra("selectStatus")){
            selectStatus = intent.getStringExtra("selectStatus")
        }
        if (intent.hasExtra("firshAddContatct")){
            firshAddContatct = intent.getBooleanExtra("firshAddContatct",false)
        }

        // The layout mode depends on name and mobile, not on id, so an id sent without both of
        // them still shows the add layout but submits as an update.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)){
            findViewById<TextView>(R.id.tv_title).text = "添加紧急联系人"
            findViewById<TextView>(R.id.tv_submit).text = "确定"
        }else{
            findViewById<TextView>(R.id.tv_title).text = "编辑紧急联系人"
            findViewById<EditText>(R.id.et_name).setText(name)
            findViewById<EditText>(R.id.etNumber).setText(mobile)
            // The right-side text is made visible only in edit mode, and it is the only route to
            // the delete dialog.
            findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_right).text = "删除"
            findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.colorTextSmall))
            findViewById<TextView>(R.id.tv_submit).text = "保存"
        }
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.tv_contact).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // With the permission already granted, the picker opens at once; otherwise a
                // dialog explains the request first.
                if (ActivityCompat.checkSelfPermission(applicationContext,Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    var intent = Intent()
                    intent.action = Intent.ACTION_PICK
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // Asking for the phone content type makes the picker return a phone data row,
                    // whose URI can be queried for DISPLAY_NAME and NUMBER.
                    intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    // Request code 48 must match the check in onActivityResult, or the picked
                    // contact is ignored.
                    startActivityForResult(
                            intent,
                            48
                    )
                } else {
                    var commonDialog = CommonDialog(
                            this@EmergencyContactEditActivity,
                            "开启通讯录权限，读取通讯录联系人",
                            "确认",
                            "取消"
                    )
                    commonDialog.setOnDialogClickListener(object : IDialogClickListener {
                        override fun setOnClickListener(str: String) {
                            // Only the "ok" string starts the permission request; any other value
                            // just lets the dialog close.
                            if (str.equals("ok")) {
                                // The helper is kept in a field so onRequestPermissionsResult can
                                // pass the system's answer back to it.
                                mPermissionHelper = PermissionHelper(this@EmergencyContactEditActivity,Manifest.permission.READ_CONTACTS)
                                mPermissionHelper!!.checkPermissionNormal(object :
                                        PermissionHelper.NormalPermissionCallbacks {
                                    override fun onPermissionsSuccess() {
                                        var intent = Intent()
                                        intent.action = Intent.ACTION_PICK
                                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                                        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                                        startActivityForResult(
                                                intent,
                                                48
                                        )
                                    }

                                    override fun onPermissionsFailed() {
                                        showToast("请到应用设置中开启相关权限")
                                    }

                                })

                            }
                        }

                    })
                    commonDialog.show()
                }
            }

        })
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var etName = findViewById<EditText>(R.id.et_name)
                var
                        // The predicate strips leading and trailing characters up to and including
                        // space, which covers control characters as well as blanks.
                        name = etName.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(name)){
                    ToastUtil.showShort("请填写联系人姓名")
                    return
                }
                var etNumber = findViewById<EditText>(R.id.etNumber)
                var number = etNumber.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(number)){
                    ToastUtil.showShort("请填写联系人电话")
                    return
                }
                // Both fields are known to be non-empty here; a missing name is reported before
                // the number is checked.
                changeContact(name,number)
            }

        })
        findViewById<TextView>(R.id.tv_right).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                tipDeleteDialog()
            }

        })
    }

    private fun tipDeleteDialog() {
        var commonFragmentDialog = CommonFragmentDialog()
        commonFragmentDialog.setMessage("确认删除此紧急联系人吗？")
        commonFragmentDialog.setPositive("确定", true)
        commonFragmentDialog.setNegative("取消", true)
        // The listener is attached after show(), and it reacts only to the positive button's "ok".
        commonFragmentDialog.show(supportFragmentManager, "1")
        commonFragmentDialog.setIDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(str: String) {
                // Deletion uses the id from the Intent; the presenter then calls
                // delEmergencyContact, which closes the screen.
                if (TextUtils.equals("ok", str)){
                    if (presenter.isViewAttached()){
                        presenter.delEmergencyContact(id)
                    }
                }
            }

        })
    }


    var mPermissionHelper: PermissionHelper? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A pick that returns no data Intent skips the whole block, so the fields keep what they
        // had.
        if (requestCode == 48 && data != null) {
            val contactUri: Uri? = data.getData()
            var cursor: Cursor? = null
            var label: String? = null
            var number: String? = null
            // With a null URI the cursor stays null, and the loop below runs zero times.
            contactUri?.let {
                cursor = contentResolver.query(
                    contactUri, arrayOf(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                    ), null, null, null
                )
            }
            // Each row overwrites label and number, so if several rows come back, the last one
            // wins.
            while (cursor?.moveToNext() == true) {
                label = cursor!!.getString(
                    cursor!!.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    )
                )
                number = cursor!!.getString(
                    cursor!!.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                    )
                )
            }
            cursor?.close()
            // Dashes become spaces, then all spaces are removed; for example "138-0013 8000"
            // becomes "13800138000".
            if (number != null) {
                number = number.replace("-".toRegex(), " ")
                number = number.replace(" ".toRegex(), "")
            }
            findViewById<EditText>(R.id.et_name).setText(label)
            findViewById<EditText>(R.id.etNumber).setText(number)
        }
    }


    fun  changeContact(name:String,mobile:String){
        // An empty id means create, and a non-empty id means update that record.
        if (TextUtils.isEmpty(id)){
            if (presenter.isViewAttached()){
                presenter.addEmergencyContact(name,mobile,selectStatus)
            }
        }else{
            if (presenter.isViewAttached()){
                presenter.updateEmergencyContact(id,name,mobile,selectStatus)
            }
        }

    }

    override fun updateEmergencyContact() {
        // Result code 1 with an empty Intent tells the calling screen that the list changed.
        setResult(1, Intent())
        finish()
    }

    override fun addEmergencyContact(result: BaseResult) {
        // Any other result code does nothing, so the screen stays open with the input unchanged.
        if (result.code == 1){
            if (firshAddContatct) {
                // This stores "1" under "emergent_contact_status" in the user preferences and
                // finishes without setResult, so the caller gets no result code 1 on this path.
                PreferencesService.getInstance().getUserSP(this@EmergencyContactEditActivity).edit().putString("emergent_contact_status", "1").apply()
                finish()
            }else {
                setResult(1, Intent())
                finish()
            }
        }
    }


    /**
     * Same result code 1 as update, so the caller cannot tell a delete from an edit.
     */
    override fun delEmergencyContact() {
        setResult(1, Intent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here keeps late presenter responses from calling back into a destroyed screen.
        presenter.detachView()
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding only happens once the helper was created from the rationale dialog; before
        // that the call is a no-op.
        mPermissionHelper?.bindRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
