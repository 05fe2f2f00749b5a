/*
 * Handles verification material for an order through RecordApi: it fetches what has been uploaded,
 * uploads a file part, deletes a file and saves the collected material as JSON. All four methods
 * follow one pattern: show loading on mView, run the call with execute and a BaseSubscriber bound
 * to mView, report to the matching AnnexView success or error method, and then hide loading. The
 * presenter keeps no state between calls, so it enforces no order among them.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.module_record.data.api.RecordApi
import com.cyverel.module_record.data.bean.DeleteCodeBean
import com.cyverel.module_record.data.bean.GetAnnexBean
import com.cyverel.module_record.data.bean.UpdateInfoBean
import com.cyverel.module_record.view.AnnexView

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

class AnnexPresenter:BasePresenter<AnnexView>() {
    /**
     * In every method of this class the view callback runs before hideLoading.
     */
    fun getAnnexAuthentication(orderSn: String) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).getUploadAuthentication(
            orderSn
        ).execute(object  : BaseSubscriber<GetAnnexBean>(mView) {
            override fun onNext(t: GetAnnexBean) {
                mView.getAnnexDetailsSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getAnnexDetailsError(e.toString())
                mView.hideLoading()
            }
        })
    }

    /**
     * The part and type bodies are passed to the API unchanged; the caller must build them,
     * including the file's media type.
     */
    fun uploadVerifyMaterial(part: MultipartBody.Part, type: RequestBody) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).uploadVerifyMaterial(
            part,
            type
        ).execute(object  : BaseSubscriber<UpdateInfoBean>(mView) {
            override fun onNext(t: UpdateInfoBean) {
                mView.uploadVerifyMaterialSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.uploadVerifyMaterialError(e.toString())
                mView.hideLoading()
            }
        })
    }

    /**
     * delType is nullable and is forwarded unchanged to deleteVerifyMaterial.
     */
    fun deleteVerifyMaterial(delFile: String, delType: String?) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).deleteVerifyMaterial(
            delFile,
            delType
        ).execute(object  : BaseSubscriber<DeleteCodeBean>(mView) {
            override fun onNext(t: DeleteCodeBean) {
                mView.deleteVerifyMaterialSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.deleteVerifyMaterialError(e.toString())
                mView.hideLoading()
            }
        })
    }

    /**
     * Sends the whole JSONObject as the request argument. The result type, UpdateInfoBean, is the
     * same one uploads use, but the result is reported through the separate save callbacks.
     */
    fun saveUserVerifyMaterial(json: JSONObject) {
        mView.showLoading()
        RetrofitFactory.getInstance()!!.create(RecordApi::class.java).saveUserVerifyMaterial(
            json
        ).execute(object  : BaseSubscriber<UpdateInfoBean>(mView) {
            override fun onNext(t: UpdateInfoBean) {
                mView.saveUserVerifyMaterialSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.saveUserVerifyMaterialError(e.toString())
                mView.hideLoading()
            }
        })
    }
}
