/*
 * Data-binding adapters that set an EditText's input type from bound booleans. pwdInputType picks
 * masked text or plain numbers, and showPwd toggles between visible and masked password, then
 * moves the cursor to the end.
 */
package com.wx.wxzs.bindadapter

import android.text.InputType
import android.widget.EditText
import androidx.databinding.BindingAdapter
import me.hgj.jetpackmvvm.ext.view.textString

object CustomBindAdapter {
    @BindingAdapter("pwdInputType")
    @JvmStatic
    fun pwdInputType(view: EditText, isPwd: Boolean) {
        if(isPwd) {
           view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }else{
            view.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }


    @BindingAdapter("showPwd")
    @JvmStatic
    fun showPwd(view: EditText, showPwd: Boolean) {
        if(showPwd){
            // Only the visible-password variation flag is set here, without TYPE_CLASS_TEXT.
            view.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }else{
            view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        //方法是将光标置于editText尾部并没有选中文字
        view.setSelection(view.textString().length)
    }
}
