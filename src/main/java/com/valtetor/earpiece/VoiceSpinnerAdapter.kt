/*
 * Spinner adapter over strings that colours each row from the activity's theme preference, read on
 * every view request, so rows bound after a theme switch get the new colours.
 */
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
        val textColor = if (activity.prefs.isDarkTheme) MainActivity.DARK.text else MainActivity.LIGHT.text
        (view as? TextView)?.setTextColor(textColor)
        return view
    }

    /**
     * Dropdown rows also get the theme's bar colour as background, while the closed spinner view
     * gets only text colour; a row whose root is not a TextView is left unstyled.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        val textColor = if (activity.prefs.isDarkTheme) MainActivity.DARK.text else MainActivity.LIGHT.text
        val bgColor = if (activity.prefs.isDarkTheme) MainActivity.DARK.bar else MainActivity.LIGHT.bar
        (view as? TextView)?.apply {
            setTextColor(textColor)
            setBackgroundColor(bgColor)
        }
        return view
    }
}
