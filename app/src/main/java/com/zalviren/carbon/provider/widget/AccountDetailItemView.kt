/*
 * Lays out one padded row, centring a 24 dp icon and the text vertically, with the gap before the
 * text set by the caller.
 */
package com.zalviren.carbon.provider.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * An account row of the edit list: the type's icon, iconSpacing dp, then the detail.
 */
@Composable
fun AccountDetailItemView(name: String, drawableResourceId: Int, iconSpacing: Float) {
    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // -1 marks a row without an icon: image and spacer are both left out, so the text starts
        // right at the 12 dp padding; otherwise e.g. iconSpacing 8f leaves an 8 dp gap.
        if (drawableResourceId != -1) {
            Image(painter = painterResource(drawableResourceId), contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(iconSpacing.dp))
        }
        BasicText(text = name)
    }
}
