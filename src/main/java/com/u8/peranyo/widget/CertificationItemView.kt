/*
 * Shows one certification row with a state icon, a title and a percent text, all inflated from
 * view_certification_item into this LinearLayout. XML attributes set the first values and the
 * setters change them later. Both constructors inflate the layout and look up the same three
 * views, so the setters work after either one.
 */
package com.u8.peranyo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pera4u.peso.R
import com.u8.peranyo.R.styleable

/**
 * 证件进度
 */
class CertificationItemView : LinearLayout {

    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var percentView: TextView? = null

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_certification_item,this,true)
        iconView = view.findViewById<View>(R.id.item_left) as ImageView
        titleView = view.findViewById<View>(R.id.item_title) as TextView
        percentView = view.findViewById<View>(R.id.item_percent) as TextView
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_certification_item,this,true)
        iconView = view.findViewById<View>(R.id.item_left) as ImageView
        titleView = view.findViewById<View>(R.id.item_title) as TextView
        percentView = view.findViewById<View>(R.id.item_percent) as TextView
        // Attributes are read by index in the styleable array: 0 is the checked flag, 2 is the
        // percent text and 3 is the title.
        val typedArray = context.obtainStyledAttributes(attrs, styleable.CertificationItemView)
        typedArray.getDrawable(1)
        // Percent and title must both be set in XML, because an absent attribute gives null and
        // the cast to String then throws.
        val percent = typedArray.getText(2) as String
        val title = typedArray.getText(3) as String
        val isChecked = typedArray.getBoolean(0, false)
        if(isChecked){

            iconView!!.setImageResource(R.mipmap.icon_center_checked)
        }else{

            iconView!!.setImageResource(R.mipmap.icon_center_normal)
        }
        titleView!!.text = title
        percentView!!.text = percent
        // The TypedArray is recycled only after the last read, since it must not be used
        // afterwards.
        typedArray.recycle()
    }

    /**
     * true shows icon_center_checked and false shows icon_center_normal, the same choice the XML
     * constructor makes.
     */
    public fun setChecked(isChecked: Boolean){
        if(isChecked){

            iconView!!.setImageResource(R.mipmap.icon_center_checked)
        }else{

            iconView!!.setImageResource(R.mipmap.icon_center_normal)
        }
    }

    /**
     * Passing null clears the shown text.
     */
    fun setPercent(percent: String?){

        percentView!!.text = percent
    }

    public fun setTitle(title:String?){

        titleView!!.text = title
    }

}
