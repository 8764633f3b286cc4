/*
 * Keeps one process-wide store of dictionary option lists, the index picked for each option type,
 * and a province, city and district chain, and shows bottom pop-up pickers for them. onOptionClick
 * is the entry point: it shows a cached list at once, or loads it over the network behind a shared
 * progress dialog and then shows it. Flat types go to showSpinner, which records an index. The
 * three address levels go to showCanBackSpinner, where each pick opens the next level and going
 * back clears the levels below. buildFormParams later turns the stored picks into request
 * parameters for one form.
 */
package app.manager

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.finance.dialog.ProgressDialog
import com.u8.peranyo.net.ApiCallback
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.reflect.TypeToken
import com.u8.peranyo.common.ApiRequest
import com.u8.peranyo.common.PeranyoFinanceApi
import com.u8.peranyo.data.ApiResult
import com.u8.peranyo.data.DictionaryBean
import com.u8.peranyo.data.OptionType
import com.u8.peranyo.event.DocumentChangeEvent
import com.u8.peranyo.event.ProvinceOrCityChangeEvent
import com.u8.peranyo.event.SelectSocialStatusEvent
import com.u8.peranyo.widget.CanBackSpinnerWindow
import com.u8.peranyo.widget.InputTextLayout
import com.u8.peranyo.widget.SpinnerWindow
import org.greenrobot.eventbus.EventBus
import ui.dialog.BackKeyListener
import ui.dialog.ServiceHolder

/**
 * The constructor is private, so getInstance is the only way in, and every caller shares the maps,
 * lists and address fields below.
 */
class OptionPicker private constructor() {
    companion object {
        /**
         * SYNCHRONIZED makes sure only one instance is created, even if several threads ask at the
         * same moment.
         */
        private val instance : Lazy<OptionPicker> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OptionPicker() }
        fun getInstance():OptionPicker{
            return instance.value
        }
    }

    /**
     * Holds the cached option list for each type id. onOptionClick fills it from the network,
     * except for BANK_ACCOUNT_NUM, which it fills locally. The entry decides whether a click needs
     * a fetch.
     */
    val optionMap : HashMap<String?, List<DictionaryBean>> = HashMap()
    /**
     * Maps a type id to the position picked in that type's optionMap list. The position stays
     * valid only while that list is not replaced.
     */
    val selectedIndexMap : HashMap<String?, Int> = HashMap()

    /**
     * The chosen address levels: DISTRICT picks go to province, CITY picks to city, COMMUNITY
     * picks to district. Each reset clears every level below the one that changed.
     */
    var province : DictionaryBean? = null
    var city : DictionaryBean? = null
    var district : DictionaryBean? = null

    /**
     * Children of the current province and city. They live apart from optionMap, so a CITY or
     * COMMUNITY click always fetches afresh for the current parent code.
     */
    val cityList : MutableList<DictionaryBean> = ArrayList()
    val districtList : MutableList<DictionaryBean> = ArrayList()


    /**
     * Shows a one-level picker. A pick stores the choice, posts any event tied to that type, and
     * writes the chosen label into editText.
     */
    fun showSpinner(editText: View?, anchorView: View?, type: OptionType){
        val headTitle : String
        // The !! throws unless optionMap has an entry for type.id, and that holds for CITY and
        // COMMUNITY too, even though their items then come from cityList or districtList.
        var options : List<DictionaryBean> = optionMap[type.id]!!
        if (type.id == OptionType.CITY.id){
            options = cityList
        }else if (type.id == OptionType.COMMUNITY.id){
            options = districtList
        }


        // Labels are taken in list order, so a position in optionArr is also a position in
        // options.
        val optionArr : MutableList<String>  = options.map {
            it.name
        }.toMutableList()

        // editText must not be null; its context is used to build the window.
        val spinnerWindow : SpinnerWindow = SpinnerWindow(editText!!.context)
        spinnerWindow.height = SizeUtils.dp2px(279f)


        // Types not named here get an empty title. The three relationship types share one title.
        if (OptionType.EDUCATION.id == type.id){
            headTitle = "Educational level"
        }else if (OptionType.BANK.id == type.id){
            headTitle = "Bank Name"
        }else if (OptionType.MARITAL_STATUS.id == type.id){
            headTitle = "Marital status"
        }else if (OptionType.BANK_ACCOUNT_NUM.id == type.id){
            headTitle = "Bank account"
        }else if (OptionType.HOW_LONG_STAYING.id == type.id){
            headTitle = "Year staying"
        }else if (OptionType.LOAN_PURPOSE.id == type.id){
            headTitle = "Loan purpose"
        }else if (OptionType.SOCIAL_STATUS.id == type.id){
            headTitle = "Social status"
        }else if (OptionType.INDUSTRY.id == type.id){
            headTitle = "Industry"
        }else if (OptionType.MONTHLY_INCOME.id == type.id){
            headTitle = "Monthly income"
        }else if (OptionType.INCUMBENCY.id == type.id){
            headTitle = "Working years"
        }else if (OptionType.RELATIONSHIP.id == type.id || OptionType.OTHER_RELATIONSHIP.id == type.id || OptionType.OTHER_RELATIONSHIP_TWO.id == type.id){
            headTitle = "Relationship"
        }else if (OptionType.PRIMAARYID.id == type.id){
            headTitle = "Document Type"
        }else if (OptionType.CAN_CONTACT_TIME.id == type.id){
            headTitle = "Can Contact Time"
        }else{
            headTitle = ""
        }

        spinnerWindow.setTitle(headTitle)
        spinnerWindow.setItems(optionArr)
        // index is a position in optionArr, and so also in the list that options was taken from.
        spinnerWindow.onItemSelected = fun(index : Int){

            // A new province makes the old city and district invalid, so both lists and both picks
            // are cleared. Listeners get true to say the whole chain was reset.
            if (OptionType.DISTRICT.id == type.id){
                province = optionMap[type.id]!![index]
                //清空city list并且清空已选择的市和区
                cityList.clear()
                city = null

                districtList.clear()
                district = null

                //特殊处理，冲掉之前选择的省市区
                EventBus.getDefault().post(ProvinceOrCityChangeEvent(true))
            }else if (OptionType.CITY.id == type.id){
                // A new city keeps the province but drops the district. Listeners get false for
                // this lower-level reset.
                city = cityList[index]
                //清空district Lst并且清空district
                districtList.clear()
                district = null

                EventBus.getDefault().post(ProvinceOrCityChangeEvent(false))

            }else if (OptionType.COMMUNITY.id == type.id){
                district = districtList[index]
            }else if (OptionType.PRIMAARYID.id == type.id){
                // PRIMAARYID and SOCIAL_STATUS also store their index, so buildFormParams can find
                // them, and then notify listeners.
                selectedIndexMap[type.id] = index
                EventBus.getDefault().post(DocumentChangeEvent())
            }else if (OptionType.SOCIAL_STATUS.id == type.id){
                selectedIndexMap[type.id] = index
                // The event carries the chosen entry's code, not its position.
                val statusCode = optionMap[type.id]!![index].code;
                EventBus.getDefault().post(SelectSocialStatusEvent(statusCode))
            }else{
                selectedIndexMap[type.id] = index
            }


            // Only a TextView or an InputTextLayout gets the label. Any other view type gets the
            // stored pick and no text.
            if (editText is TextView){
                editText.setText(optionArr[index])
            }else if (editText is InputTextLayout){
                editText.setText(optionArr[index])
            }

        }

        spinnerWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The window appears at the bottom of anchorView's window. The resize mode lets it make
        // room for the soft keyboard.
        spinnerWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Shows one level of the address cascade with a back button. A pick opens the next level
     * through onOptionClick. Going back clears this level and its parent, and reopens the parent
     * level.
     */
    fun showCanBackSpinner(editText: View?, anchorView: View?, type: OptionType){
        // CITY and COMMUNITY read the lists filled by the last fetch. Every other type, in
        // practice DISTRICT, reads optionMap.
        var options : List<DictionaryBean>? = if (type.id == OptionType.CITY.id){
            cityList
        }else if (type.id == OptionType.COMMUNITY.id){
            districtList
        }else{
            optionMap[type.id]
        }

        // Any type that is neither CITY nor COMMUNITY is titled as the province level.
        var title : String
        title = if (type.id == OptionType.CITY.id){
            "Municipality"
        }else if (type.id == OptionType.COMMUNITY.id){
            "District"
        }else{
            "Province"
        }

        // The !! throws when optionMap has no entry for a type other than CITY or COMMUNITY.
        val optionArr = options!!.map {
            it.name
        }.toMutableList()

        val spinnerWindow = CanBackSpinnerWindow(editText!!.context)
        spinnerWindow.height = SizeUtils.dp2px(279f)
        spinnerWindow.titleView.text = title
        // The items are replaced in place, and then the adapter, if one exists, is told to redraw.
        spinnerWindow.items.clear()
        spinnerWindow.items.addAll(optionArr)
        spinnerWindow.adapter?.notifyDataSetChanged()


        // Picking at one level resets every lower level before it opens the next one, so stale
        // children are never shown with a new parent.
        spinnerWindow.onItemSelectedCallback = fun(index : Int){
            if (OptionType.DISTRICT.id == type.id){
                province = optionMap[type.id]!![index]
                //清空city list并且清空已选择的市和区
                cityList.clear()
                city = null

                districtList.clear()
                district = null

                //特殊处理，冲掉之前选择的省市区
                EventBus.getDefault().post(ProvinceOrCityChangeEvent(true))

                // This call finds no cached CITY entry in optionMap, so it fetches cities using
                // the new province's code.
                onOptionClick(editText, anchorView, OptionType.CITY)
            }else if (OptionType.CITY.id == type.id){
                city = cityList[index]
                //清空district Lst并且清空district
                districtList.clear()
                district = null

                EventBus.getDefault().post(ProvinceOrCityChangeEvent(false))

                // This fetches districts using the chosen city's code, in the same way.
                onOptionClick(editText, anchorView, OptionType.COMMUNITY)
            }else if (OptionType.COMMUNITY.id == type.id){
                // The last level only stores the pick and opens nothing more.
                district = districtList[index]
            }else{
                selectedIndexMap[type.id] = index
            }

            // These locals shadow the properties for the rest of the callback and hold the text
            // for each level. For example, province "A", city "B" and no district give "A/B/".
            val province = if (province != null) province!!.name +  "/" else ""
            val city = if (city != null) city!!.name +  "/" else ""
            val district = if (district != null) district!!.name  else ""

            // The text shows every level chosen so far, so it grows as the user goes down the
            // cascade.
            val value = province + city + district

            if (editText is TextView){
                editText.setText(value)
            }else if (editText is InputTextLayout){
                editText.setText(value)
            }
        }

        // The province level has no parent, so it hides its back button.
        spinnerWindow.backButton.visibility = if (OptionType.DISTRICT.id == type.id) View.GONE else View.VISIBLE


        // DISTRICT has no branch here, so closing the top level changes nothing.
        spinnerWindow.onDismissCallback = {
           if (OptionType.CITY.id == type.id){
               province = null
               spinnerWindow.dismiss()
               cityList.clear()
               city = null

               districtList.clear()
               district = null

               EventBus.getDefault().post(ProvinceOrCityChangeEvent(true))

               // Going back from the city level clears the province and opens the province list
               // again, which is still cached in optionMap.
               onOptionClick(editText, anchorView, OptionType.DISTRICT)


           }else if (OptionType.COMMUNITY.id == type.id){
                // Going back from the district level keeps the province but clears the city. The
                // city list is then fetched again for that province.
                city = null
                spinnerWindow.dismiss()

               districtList.clear()
               district = null

               EventBus.getDefault().post(ProvinceOrCityChangeEvent(false))

               onOptionClick(editText, anchorView, OptionType.CITY)
           }


        }

        spinnerWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        spinnerWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * A null type does nothing. Otherwise, the picker opens at once when a non-empty list is
     * cached; if not, the list is loaded, stored and then shown.
     */
    fun onOptionClick(view : View?, anchorView: View?, type : OptionType?){
        if (type == null){
            return
        }
        // The bank account count list is built locally and replaces any cached entry, so this type
        // never needs a network fetch.
        if (OptionType.BANK_ACCOUNT_NUM.id == type.id){
            val dictionaryBean1 = DictionaryBean("0", "0")

            val dictionaryBean2 = DictionaryBean("1", "1")

            val dictionaryBean3 = DictionaryBean("2", "2")

            val dictionaryBean4 = DictionaryBean("3", "3")

            val dictionaryBean5 = DictionaryBean("4", "4")

            val dictionaryBean6 = DictionaryBean("5", "5")

            val bankList = ArrayList<DictionaryBean>()
            bankList.add(dictionaryBean1)
            bankList.add(dictionaryBean2)
            bankList.add(dictionaryBean3)
            bankList.add(dictionaryBean4)
            bankList.add(dictionaryBean5)
            bankList.add(dictionaryBean6)

             // The six entries are built from the strings "0" through "5", in order, so position n
             // holds the entry made from "n".
             optionMap[type.id] = bankList

        }

        // A missing entry and an empty list both lead to a fetch. CITY and COMMUNITY never have an
        // entry here, so they always fetch.
        if (optionMap[type.id]?.isNotEmpty() == true){
                // The three address types use the cascade picker. All other types use the flat
                // picker.
                if (OptionType.DISTRICT.id == type.id || OptionType.CITY.id == type.id || OptionType.COMMUNITY.id == type.id){
                    showCanBackSpinner(view, anchorView,  type)
                }else{
                   showSpinner(view, anchorView, type)
                }
        } else {
            // The last path part is the type's name, unless the type is a lower address level.
            var url = type.name
            if (type.id == OptionType.CITY.id){
                if (province == null){
                    ToastUtils.showShort("please select province first")
                    return
                }else{
                    // Cities are loaded by the chosen province's code.
                    url = province!!.code
                }
            }

            // Districts need both a province and a city. The city's code becomes the path part.
            if (type.id == OptionType.COMMUNITY.id){
                if (province == null){
                    ToastUtils.showShort("please select province first")
                    return
                }

                if (city == null){
                    ToastUtils.showShort("please select district first")
                    return
                }else{
                    url = city!!.code
                }
            }


            // view must not be null from here on, because it supplies the dialog's context.
            val context = view!!.context

            // Any progress dialog left from an earlier request is canceled first, so only one is
            // tracked in ServiceHolder. Errors are printed and then ignored.
            try {
                ServiceHolder.service?.cancel()
            }catch ( e : Exception ){
                e.printStackTrace()
            }

            // If the dialog cannot be built or shown, the error is swallowed and the request still
            // runs, without a visible dialog.
            try {
                val progressDialog = ProgressDialog(context!!)
                ServiceHolder.service = progressDialog
                progressDialog.setOnKeyListener(BackKeyListener)
                ServiceHolder.service!!.setCanceledOnTouchOutside(false)
                ServiceHolder.service!!.show()
            }catch ( e : Exception ){

            }


            PeranyoFinanceApi.getInstance()!!
            val request = ApiRequest.ApiRequestBuilder()
            // For example, a COMMUNITY click on a city whose code is "X" requests OPTION_URL +
            // "X".
            request.url = PeranyoFinanceApi.OPTION_URL + url
            request.method = 1
            // The response is parsed as a list of DictionaryBean, using Gson's TypeToken to keep
            // the generic type.
            request.responseType = object : TypeToken<List<DictionaryBean>>() {}.type
            request.callback = object : ApiCallback<List<DictionaryBean>> {
                // On failure, the shared dialog is dismissed and cleared, and the error message is
                // shown as a toast. Nothing is cached, so the next click tries again.
                override fun onFailure(e: Throwable, url: String?) {
                    ServiceHolder.service?.let {
                        try {
                            it.dismiss()
                            ServiceHolder.service = null
                        }catch (ignored: Exception){

                        }
                    }
                    ToastUtils.showShort(e.message)
                }

                // data is cast to ApiResult. When it is null, nothing runs, including the dialog
                // dismissal.
                override fun onSuccess(data: Any?, url: String?) {
                    var res : ApiResult<*> ?= data as ApiResult<*>?
                    res?.let {

                        ServiceHolder.service?.let {
                            try {
                                it.dismiss()
                                ServiceHolder.service = null
                            }catch (e: java.lang.Exception){

                            }
                        }

                        // Address children replace the working lists, while other types are cached
                        // in optionMap, so only those skip the fetch on later clicks.
                        val list : List<DictionaryBean> = res.data as List<DictionaryBean>
                        // A fresh fetch replaces the children and leaves the stored city or
                        // district pick as it was. The pickers above reset those picks before they
                        // fetch.
                        if (OptionType.CITY.id == type.id){
                            cityList.clear()
                            cityList.addAll(list)

                        }else if (OptionType.COMMUNITY.id == type.id){
                            districtList.clear()
                            districtList.addAll(list)
                        }else{
                            optionMap[type.id] = list
                        }

                        // The same routing as the cached path, now with the list just stored.
                        if (OptionType.DISTRICT.id == type.id || OptionType.CITY.id == type.id || OptionType.COMMUNITY.id == type.id){
                            showCanBackSpinner(view, anchorView,  type)
                        }else{
                            showSpinner(view, anchorView, type)
                        }

                    }
                }

            }
            request.execute()
        }
    }

    /**
     * Builds one form's parameters from the stored picks. Each form code reads a fixed set of
     * types, and a code with no branch returns an empty map.
     */
    fun buildFormParams(formCode : Int) : HashMap<String, Any>{
        val params = HashMap<String, Any>()
        // In each branch, a type appears only if selectedIndexMap has it, and then its optionMap
        // list must exist and be long enough for the stored index, or the !! or the lookup throws.
        when(formCode){
            1 -> {
                var key : String = ""

                // The value sent is the picked entry's code turned into a string, never its label
                // or its position.
                if (selectedIndexMap.containsKey(OptionType.EDUCATION.id!!)){
                    val index = selectedIndexMap[OptionType.EDUCATION.id]!!
                    val data = optionMap[OptionType.EDUCATION.id]!![index]

                    data?.run {
                        val code = "${data.code}"
                        params["education_level"] = code
                    }
                }

                if (selectedIndexMap.containsKey(OptionType.MARITAL_STATUS.id!!)){
                    val index = selectedIndexMap[OptionType.MARITAL_STATUS.id]!!
                    val data = optionMap[OptionType.MARITAL_STATUS.id]!![index]

                    data?.run {
                        val code = "${data.code}"
                        params["marital_status"] = code
                    }
                }



                // The address parts come from the chain fields, not from selectedIndexMap. Each is
                // added only while it is non-null, so a reset level is left out.
                province?.let {
                    val code1 = "${it.code}"
                    params["province"] = code1

                }

                city?.let {
                    val code2 = "${it.code}"
                    params["city"] = code2

                }

                district?.let {
                    val code3 = "${it.code}"
                    params["district"] = code3

                }

                if (selectedIndexMap.containsKey(OptionType.BANK_ACCOUNT_NUM.id!!)){
                    val index = selectedIndexMap[OptionType.BANK_ACCOUNT_NUM.id]!!
                    val data = optionMap[OptionType.BANK_ACCOUNT_NUM.id]!![index]

                    data?.run {
                        val code = "${data.code}"
                        params["bank_act_num"] = code
                    }
                }

                if (selectedIndexMap.containsKey(OptionType.HOW_LONG_STAYING.id!!)){
                    val index = selectedIndexMap[OptionType.HOW_LONG_STAYING.id]!!
                    val data = optionMap[OptionType.HOW_LONG_STAYING.id]!![index]

                    data?.run {
                        val code = "${data.code}"
                        params["live_length"] = code
                    }
                }

                if (selectedIndexMap.containsKey(OptionType.LOAN_PURPOSE.id!!)){
                    val index = selectedIndexMap[OptionType.LOAN_PURPOSE.id]!!
                    val data = optionMap[OptionType.LOAN_PURPOSE.id]!![index]

                    data?.run {
                        key = "loan_reason"
                        val code = "${data.code}"
                        params[key] = code
                    }
                }


            }



            2 -> {
                var key : String = ""

                // Form 2 sends the employment-related picks under their own keys.
                if (selectedIndexMap.containsKey(OptionType.SOCIAL_STATUS.id!!)){
                    val index = selectedIndexMap[OptionType.SOCIAL_STATUS.id]!!
                    val data = optionMap[OptionType.SOCIAL_STATUS.id]!![index]

                    data?.run {
                        val shouldType = "${data.code}"
                        params["employment_type"] = shouldType
                    }
                }

                if (selectedIndexMap.containsKey(OptionType.INDUSTRY.id!!)){
                    val index = selectedIndexMap[OptionType.INDUSTRY.id]!!
                    val data = optionMap[OptionType.INDUSTRY.id]!![index]

                    data?.run {
                        val shouldType = "${data.code}"
                        params["industry"] = shouldType
                    }
                }

                if (selectedIndexMap.containsKey(OptionType.MONTHLY_INCOME.id!!)){
                    val index = selectedIndexMap[OptionType.MONTHLY_INCOME.id]!!
                    val data = optionMap[OptionType.MONTHLY_INCOME.id]!![index]

                    data?.run {
                        val shouldType = "${data.code}"
                        params["salary"] = shouldType
                    }
                }

                if (selectedIndexMap.containsKey(OptionType.INCUMBENCY.id!!)){
                    val index = selectedIndexMap[OptionType.INCUMBENCY.id]!!
                    val data = optionMap[OptionType.INCUMBENCY.id]!![index]

                    data?.run {
                        key = "working_time_type"
                        val code = "${data.code}"
                        params[key] = code
                    }
                }



           }


            3 -> {
                var key : String = ""

                // The three relationship types map to relation1, relation2 and relation3, in that
                // order.
                if (selectedIndexMap.containsKey(OptionType.RELATIONSHIP.id!!)){
                    val index = selectedIndexMap[OptionType.RELATIONSHIP.id]!!
                    val data = optionMap[OptionType.RELATIONSHIP.id]!![index]

                    data?.run {
                        val relation1 = "${data.code}"
                        params["relation1"] = relation1
                    }
                }

                if (selectedIndexMap.containsKey(OptionType.OTHER_RELATIONSHIP.id!!)){
                    val index = selectedIndexMap[OptionType.OTHER_RELATIONSHIP.id]!!
                    val data = optionMap[OptionType.OTHER_RELATIONSHIP.id]!![index]

                    data?.run {
                        val relation2 = "${data.code}"
                        params["relation2"] = relation2
                    }
                }

                if (selectedIndexMap.containsKey(OptionType.OTHER_RELATIONSHIP_TWO.id!!)){
                    val index = selectedIndexMap[OptionType.OTHER_RELATIONSHIP_TWO.id]!!
                    val data = optionMap[OptionType.OTHER_RELATIONSHIP_TWO.id]!![index]

                    data?.run {
                        key = "relation3"
                        val relation3 = "${data.code}"
                        params[key] = relation3
                    }
                }

            }


            4 -> {
                var key : String = ""

                // Form 4 sends only the document type code.
                if (selectedIndexMap.containsKey(OptionType.PRIMAARYID.id!!)){
                    val index = selectedIndexMap[OptionType.PRIMAARYID.id]!!
                    val data = optionMap[OptionType.PRIMAARYID.id]!![index]

                    data?.run {
                        key = "card_type_code"
                        val code = "${data.code}"
                        params[key] = code
                    }
                }


            }


            5 -> {

                var key : String = ""

                // Form 5 sends only the bank's code.
                if (selectedIndexMap.containsKey(OptionType.BANK.id!!)){
                    val index = selectedIndexMap[OptionType.BANK.id]!!
                    val data = optionMap[OptionType.BANK.id]!![index]

                    data?.run {
                        key = "bank_code"
                        val code = "${data.code}"
                        params[key] = code
                    }
                }

            }


            6 -> {

                var key : String = ""

                // Form 6 sends only the contact time code.
                if (selectedIndexMap.containsKey(OptionType.CAN_CONTACT_TIME.id!!)){
                    val index = selectedIndexMap[OptionType.CAN_CONTACT_TIME.id]!!
                    val data = optionMap[OptionType.CAN_CONTACT_TIME.id]!![index]

                    data?.run {
                        key = "canContactTimeCode"
                        val code = "${data.code}"
                        params[key] = code
                    }
                }

            }

        }

        // The map holds only the keys whose picks exist, so callers must allow for missing keys.
        return params
    }




}
