package com.valtetor.earpiece

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class VoiceSpinnerAdapter(
    private val activity: MainActivity,
    list: List<String>,
    resource: Int,
) : ArrayAdapter<String>(activity, resource, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val textColor = if (activity.prefs.isDarkTheme) 0xFFF8FAFC.toInt() else 0xFF0F172A.toInt()
        (view as? TextView)?.setTextColor(textColor)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        val textColor = if (activity.prefs.isDarkTheme) 0xFFF8FAFC.toInt() else 0xFF0F172A.toInt()
        val bgColor = if (activity.prefs.isDarkTheme) 0xFF161922.toInt() else 0xFFFFFFFF.toInt()
        (view as? TextView)?.apply {
            setTextColor(textColor)
            setBackgroundColor(bgColor)
        }
        return view
    }
}
