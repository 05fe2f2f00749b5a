/*
 * Pairs four requests with success and string error callbacks: associations, unionid, the Skype
 * and WhatsApp update, and association status. The Skype and WhatsApp update returns
 * UpdateUserInfoBean, the same type PersionalView receives after a nickname post.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.AssociationBean
import com.cyverel.module_my.data.bean.AssociationStatusBean
import com.cyverel.module_my.data.bean.UnionidBean
import com.cyverel.module_my.data.bean.UpdateUserInfoBean

interface OtherAccountView : BaseView {
     fun associationsSuccess(bean: AssociationBean)
     fun associationError(error : String)
     fun unionidSuccess(bean: UnionidBean)
     fun unionidError(error : String)
     fun skypeAndWhatsappSuccess(updateUserInfoBean: UpdateUserInfoBean)
     fun skypeAndWhatsappError(error : String)
     fun associationStatusSuccess(bean: AssociationStatusBean)
     fun associationStatusError(error : String)
}
