/*
 * Debug entry screen for the mine module: when data loads it requests the personal profile through
 * MineService with an empty parameter map, running the call on the IO scheduler and delivering the
 * result on the main thread. A response with code 1 stores the user in a field, saves it through
 * PreferencesService and pushes its bind flag into BaseApplication. Other codes, errors and the
 * start and complete callbacks do nothing.
 */
package com.dordeno.mine.debug

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.mine.R
import com.dordeno.mine.network.MineService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MainActivity: BaseActivity() {

    /**
     * Assigned only inside onMyNext on a code-1 response, so reading it before such a response
     * arrives throws.
     */
    private lateinit var user: UserInfoEntity
    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {

    }

    override fun initData() {
        RetrofitServiceManager
                .getRetrofit(MineService::class.java)
                .personal(HashMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<UserInfoEntity>>(this@MainActivity) {
                    override fun onMyStart() {
                    }

                    override fun onMyCompleted() {
                    }

                    override fun onMyError(t: Throwable) {

                    }

                    override fun onMyNext(result: ResultObject<UserInfoEntity>) {
                        // Only code 1 counts as success, and the data is then assumed non-null.
                        when ((result.code)) {
                            1 -> {
                                user = result.data!!
                                //存储当前登录用户信息
                                PreferencesService.getInstance().save(user, this@MainActivity)

                                // Copies the bind flag into BaseApplication's shared state.
                                BaseApplication.set_bind_public(result.data!!.is_bind_public)
                                //存储是否绑定了微信公众号
                                result.data!!.qrcode_url
                            }
                            else -> {

                            }
                        }
                    }

                    override fun onNormalErro(msg: String) {

                    }
                })
    }

    override fun initListener() {
    }
}
