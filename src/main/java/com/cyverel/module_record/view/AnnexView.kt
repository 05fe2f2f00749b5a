/*
 * Success and error callback pairs for four operations: fetching annex details, deleting verify
 * material, uploading verify material and saving user verify material. Upload and save both report
 * an UpdateInfoBean, so either one hands implementers the same type.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_record.data.bean.DeleteCodeBean
import com.cyverel.module_record.data.bean.GetAnnexBean
import com.cyverel.module_record.data.bean.UpdateInfoBean

interface AnnexView : BaseView {
    fun getAnnexDetailsSuccess(bean: GetAnnexBean)
    fun getAnnexDetailsError(error: String)

    fun deleteVerifyMaterialSuccess(deleteCodeBean: DeleteCodeBean)
    fun deleteVerifyMaterialError(error: String)

    fun uploadVerifyMaterialSuccess(any: UpdateInfoBean)
    fun uploadVerifyMaterialError(error: String)

    fun saveUserVerifyMaterialSuccess(updateInfoBean: UpdateInfoBean)
    fun saveUserVerifyMaterialError(error: String)
}
