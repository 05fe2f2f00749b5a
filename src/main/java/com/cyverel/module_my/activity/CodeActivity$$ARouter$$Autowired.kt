/*
 * Fills five String fields of a CodeActivity from Intent extras with the same names. An extra that
 * is absent leaves its field null, because getStringExtra returns null for a missing key.
 */
package com.cyverel.module_my.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CodeActivity$$ARouter$$Autowired` : ISyringe {
  // 声明一个序列化接口实例
  private var serializationService: SerializationService? = null
  override fun inject(`object`: Any) {
    //获取序列化接口实例
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    // The cast throws ClassCastException if inject is given anything other than a CodeActivity.
    val substitute = `object` as CodeActivity

    substitute.binging = substitute.intent.getStringExtra("binging")

    substitute.sign = substitute.intent.getStringExtra("sign")

    substitute.country_code = substitute.intent.getStringExtra("country_code")

    substitute.phone_num = substitute.intent.getStringExtra("phone_num")

    substitute.flag = substitute.intent.getStringExtra("flag")

  }
}
