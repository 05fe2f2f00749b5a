/*
 * Lets the user create or edit a billing address by loading detail data through the presenter,
 * filling the form and sending the entered values back through the presenter. initView wires the
 * views and input filters, registers with EventBus and, as its last step, asks the presenter for
 * data using the passed id. The reply, handled in getEditDetailSuccess, is kept in bean and feeds
 * both the letter-grouped country list and the state list for the chosen country. Country and
 * state picks from the chooser screens arrive as EventBus events, which update the shown names and
 * the ids kept in fields. The submit button runs checkParamsIsEmpty, which checks every field
 * before subAddOrEditMethod sends ids and text; getAddOrEditSuccess or getAddOrEditError handles
 * the outcome.
 */
package com.cyverel.module_my.activity

import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.BillAddressDetailBean
import com.cyverel.module_my.eventbus.CountryEventBean
import com.cyverel.module_my.eventbus.StateEventBean
import com.cyverel.module_my.presenter.AddNewBillAddressPresenter
import com.cyverel.module_my.view.AddNewBillAddressView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class AddNewBillAddressActivity : BaseMvpActivity<AddNewBillAddressPresenter>(),AddNewBillAddressView {

    lateinit var back:RelativeLayout
    lateinit var option:TextView
    lateinit var title:TextView

    /**
     * Id read from the intent; a non-empty value switches the title to the edit wording, and it is
     * passed to both presenter calls.
     */
    var idStr:String = ""

    /**
     * Whole detail response, null until getEditDetailSuccess gets code 1; the country click,
     * setCountryData and finStateDataWithCountryId all read it.
     */
    var bean:BillAddressDetailBean? = null
    var billingInfo:BillAddressDetailBean.Data.billingInfoClass? = null

    /**
     * Ids of the picked country and state, sent on submit in place of the shown names; both are
     * filled from billingInfo or from the EventBus picks.
     */
    var country_id = ""
    var state_id = ""
    /**
     * Starts at 1 and is overwritten from the checkbox on each submit, so only the checkbox state
     * at submit time is sent.
     */
    var is_default = 1

    /**
     * First letters of country names in sorted order, with one extra entry added in front, so it
     * is one longer than countryArr.
     */
    var indexArr : ArrayList<String>? = null

    var typeStr = "insert" //add or edit

    /**
     * Starts with one empty inner list, which setCountryData clears before building one inner list
     * per first letter.
     */
    var countryArr = arrayListOf(arrayListOf<BillAddressDetailBean.Data.countryDataClass>())

    /**
     * States of the current country; null means no country is known yet, and the state row then
     * only shows a toast.
     */
    var currentStateArr : ArrayList<BillAddressDetailBean.Data.StateDataClass>? = null

    override fun bindLayout(): Int = R.layout.activity_add_new_bill_address

    /**
     * init runs first so that mPresenter exists before setEditOrAddData is called at the end of
     * this method.
     */
    override fun initView() {
        init()
        EventBus.getDefault().register(this)
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "添加新账单地址"
        option.visibility = View.GONE
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }

        idStr = intent.getStringExtra("id").toString()

        typeStr = intent.getStringExtra("type").toString()

        if (idStr.length > 0){
            title.text = "编辑账单地址"
        }

        checkRule()

        findViewById<RelativeLayout>(R.id.add_new_bill_address_country_rel1).setOnClickListener {
            // Clicks are ignored until detail data has arrived, because the chooser needs the
            // grouped list built from it.
            if (bean == null) return@setOnClickListener
            startActivity<ChooseCountryActivity>("countryArray" to countryArr,"indexArr" to indexArr,"hotCountry" to bean!!.data.hotCountryData)
        }

        findViewById<RelativeLayout>(R.id.add_new_bill_address_state_rel1).setOnClickListener {
            if (currentStateArr != null){
                System.out.println(currentStateArr)
                startActivity<ChooseStateActivity>("stateArr" to currentStateArr)
            } else {
                Toast.makeText(this,"Please choose your country",Toast.LENGTH_SHORT).show()
            }

        }

        mPresenter.setEditOrAddData(idStr)
    }

    /**
     * Creates the presenter and sets its view here, rather than leaving it to the base class, then
     * binds the submit button to validation.
     */
    fun init(){
        mPresenter = AddNewBillAddressPresenter()
        mPresenter.mView = this
        findViewById<Button>(R.id.bill_address_add_edit_new_btn).setOnClickListener {
            checkParamsIsEmpty()
        }
    }

    override fun initData() {

    }

    override fun getEditDetailSuccess(bean: BillAddressDetailBean) {
       // Code 1 is success and 40003 routes to the login path; any other code shows the server's
       // msg.
       if (bean.code == 1){
           this.bean = bean
           billingInfo = bean.data.billingInfo
           // Only a response with a billing record id fills the form, so an add screen keeps empty
           // fields but still gets the country list.
           if (billingInfo?.id != null){
               runOnUiThread {
                   setUIData()
               }
           }
           setCountryData()
       } else if (bean.code == 40003){
           ARouter.getInstance().build("/Login/login").navigation()
       } else {
           Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
       }
    }

    override fun getEditDetailError(error: String) {
        Log.e("getRecordError",error)
    }

    override fun getAddOrEditSuccess(bean: BillAddressDetailBean) {
        if (bean.code == 1){
            if (typeStr == "insert") {
               Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show()
            } else {
               Toast.makeText(this,"编辑成功",Toast.LENGTH_SHORT).show()
            }
            AppManager.getInstance().finishActivity(this)
        } else if (bean.code == 40003){
           ARouter.getInstance().build("/Login/login").navigation()
        } else {
           Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getAddOrEditError(error: String) {
        runOnUiThread {
            Toast.makeText(this,"网络请求失败，请重试",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Copies the stored record into the form and the id fields, then looks up that country's
     * states so the state row works without a new country pick.
     */
    fun setUIData(){
        findViewById<EditText>(R.id.add_new_bill_address_first_name).setText(billingInfo!!.first_name)
        findViewById<EditText>(R.id.add_new_bill_address_last_name).setText(billingInfo!!.last_name)
        findViewById<EditText>(R.id.add_new_bill_address_country_text).setText(billingInfo!!.country)
        findViewById<EditText>(R.id.add_new_bill_address_state_text).setText(billingInfo!!.state)
        findViewById<EditText>(R.id.add_new_bill_address_city_text).setText(billingInfo!!.city)
        findViewById<EditText>(R.id.add_new_bill_address_address_text).setText(billingInfo!!.address)
        findViewById<EditText>(R.id.add_new_bill_address_phone_text).setText(billingInfo!!.phone)
        findViewById<EditText>(R.id.add_new_bill_address_post_text).setText(billingInfo!!.zip_code)
        if (billingInfo!!.is_default == 1){
            findViewById<CheckBox>(R.id.add_new_bill_address_select).isChecked = true
        } else {
            findViewById<CheckBox>(R.id.add_new_bill_address_select).isChecked = false
        }

        country_id = billingInfo!!.country_id
        state_id = billingInfo!!.state_id
        is_default = billingInfo!!.is_default
        finStateDataWithCountryId(billingInfo!!.country_id)
    }

    /**
     * Groups countries by the first character of name_en, e.g. Albania, Austria, Brazil give
     * letters A and B, countryArr [[Albania, Austria], [Brazil]], and indexArr with the extra
     * leading entry followed by A and B.
     */
    fun setCountryData(){
        countryArr.removeAll(countryArr)
        var tempArr = ArrayList<String>()
        for (cdc in bean!!.data.countryData){
            if (!tempArr.contains(cdc.name_en.subSequence(0,1).toString())) {
                tempArr.add(cdc.name_en.subSequence(0,1).toString())
            }
        }

        // Plain string sort, so the letter order is lexical by character code and the inner lists
        // follow that order.
        tempArr.sort()

        for (s in tempArr){
            var temp1 = ArrayList<BillAddressDetailBean.Data.countryDataClass>()
            for (cdc in bean!!.data.countryData){
                if (s == cdc.name_en.substring(0,1)){
                    temp1.add(cdc)
                }
            }
            countryArr.add(temp1)
        }
        // Added only after countryArr is built, so this entry has no matching inner list; it is
        // sent together with hotCountryData to the chooser.
        tempArr.add(0,"热")
        indexArr = tempArr
    }

    fun checkRule(){
        // one shared input filter for every address field
        val typeFilter: InputFilter = AddNewBillAddressActivityCheckRuleTypeFilterClosure
        findViewById<EditText>(R.id.add_new_bill_address_first_name).filters = arrayOf(typeFilter)
        findViewById<EditText>(R.id.add_new_bill_address_last_name).filters = arrayOf(typeFilter)
        findViewById<EditText>(R.id.add_new_bill_address_country_text).filters = arrayOf(typeFilter)
        findViewById<EditText>(R.id.add_new_bill_address_state_text).filters = arrayOf(typeFilter)
        findViewById<EditText>(R.id.add_new_bill_address_city_text).filters = arrayOf(typeFilter)
        findViewById<EditText>(R.id.add_new_bill_address_address_text).filters = arrayOf(typeFilter)
        findViewById<EditText>(R.id.add_new_bill_address_phone_text).filters = arrayOf(typeFilter)
        findViewById<EditText>(R.id.add_new_bill_address_post_text).filters = arrayOf(typeFilter)

    }

    /**
     * Checks run in form order and stop at the first empty field, showing one toast at a time. The
     * country and state checks look at the shown names, not at country_id or state_id.
     */
    fun checkParamsIsEmpty(){
        if (findViewById<EditText>(R.id.add_new_bill_address_first_name).text.length < 1){
            Toast.makeText(this,"Please enter your first name",Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<EditText>(R.id.add_new_bill_address_last_name).text.length < 1){
            Toast.makeText(this,"Please enter your last name",Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<EditText>(R.id.add_new_bill_address_country_text).text.length < 1){
            Toast.makeText(this,"Please choose your country",Toast.LENGTH_SHORT).show()
            return
        }

        if (findViewById<EditText>(R.id.add_new_bill_address_state_text).text.length < 1){
            Toast.makeText(this,"Please choose your state",Toast.LENGTH_SHORT).show()
            return
        }

        if (findViewById<EditText>(R.id.add_new_bill_address_city_text).text.length < 1){
            Toast.makeText(this,"Please enter your city",Toast.LENGTH_SHORT).show()
            return
        }

        if (findViewById<EditText>(R.id.add_new_bill_address_address_text).text.length < 1){
            Toast.makeText(this,"Please enter your address",Toast.LENGTH_SHORT).show()
            return
        }

        if (findViewById<EditText>(R.id.add_new_bill_address_phone_text).text.length < 1){
            Toast.makeText(this,"Please enter your phone number",Toast.LENGTH_SHORT).show()
            return
        }

        if (findViewById<EditText>(R.id.add_new_bill_address_post_text).text.length < 1){
            Toast.makeText(this,"Please enter your post/zip code",Toast.LENGTH_SHORT).show()
            return
        }

        // Reads the checkbox only after every field passed, just before sending.
        if (findViewById<CheckBox>(R.id.add_new_bill_address_select).isChecked){
            is_default = 1
        } else {
            is_default = 0
        }

        subAddOrEditMethod()
    }

    /**
     * Sends the ids for country and state, not the text in their fields, along with typeStr, which
     * selects insert or edit on the presenter side.
     */
    fun subAddOrEditMethod(){
        mPresenter.addOrEdtiData(id = idStr,
            first_name = findViewById<EditText>(R.id.add_new_bill_address_first_name).text.toString(),
            last_name = findViewById<EditText>(R.id.add_new_bill_address_last_name).text.toString(),
            country_id = country_id,
            state_id = state_id,
            city = findViewById<EditText>(R.id.add_new_bill_address_city_text).text.toString(),
            address = findViewById<EditText>(R.id.add_new_bill_address_address_text).text.toString(),
            phone = findViewById<EditText>(R.id.add_new_bill_address_phone_text).text.toString(),
            zip_code = findViewById<EditText>(R.id.add_new_bill_address_post_text).text.toString(),
            is_default = is_default,
            type = typeStr)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCountryEvent(countryEventBean: CountryEventBean){
        System.out.println(countryEventBean.country_name)
        System.out.println(countryEventBean.country_code)
        runOnUiThread {
            findViewById<EditText>(R.id.add_new_bill_address_country_text).setText(countryEventBean.country_name)
            country_id = countryEventBean.country_code.toString()
            findViewById<EditText>(R.id.add_new_bill_address_state_text).setText("")
            state_id = ""
            currentStateArr = null
            finStateDataWithCountryId(countryEventBean.country_code.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getStateEvent(stateEventBean: StateEventBean){
        System.out.println(stateEventBean.state_name)
        System.out.println(stateEventBean.state_code)
        runOnUiThread {
            findViewById<EditText>(R.id.add_new_bill_address_state_text).setText(stateEventBean.state_name)
            state_id = stateEventBean.state_code.toString()
        }
    }

    /**
     * Matches each state group by the pid of its first entry; if more than one group matches, the
     * last one wins, and with no match currentStateArr keeps its earlier value.
     */
    fun finStateDataWithCountryId(countryId:String){
        for (list in bean!!.data.stateData){
            if (countryId == list[0].pid){
                currentStateArr = list as ArrayList<BillAddressDetailBean.Data.StateDataClass>
            }
        }
    }

    /**
     * Unregisters the EventBus subscription made in initView, so no pick events reach this screen
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
