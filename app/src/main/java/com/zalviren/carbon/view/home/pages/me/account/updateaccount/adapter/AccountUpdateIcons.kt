/*
 * Compose icons for the edit and delete actions of an account row. Both are drawn by one helper,
 * so they share size and spacing, and each uses its string resource as the content description.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalviren.carbon.R

@Composable
fun EditIcon() {
    ActionIcon(R.drawable.ic_account_edit, R.string.account_edit)
}

@Composable
fun DeleteIcon() {
    ActionIcon(R.drawable.ic_account_delete, R.string.account_delete)
}

@Composable
private fun ActionIcon(drawableResourceId: Int, descriptionResourceId: Int) {
    // padding comes before size, so each icon takes 48 dp in all: 24 dp of image with 12 dp around
    // it on every side.
    Image(
        painter = painterResource(drawableResourceId),
        contentDescription = stringResource(descriptionResourceId),
        modifier = Modifier.padding(12.dp).size(24.dp)
    )
}
