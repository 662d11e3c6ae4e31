/*
 * Draws five tappable star characters, filled up to the current rating, and reports which star was
 * tapped. It holds no state of its own.
 */
package com.zalviren.carbon.view.rating

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Five stars; a tap on one sets the rating to it.
 */
@Composable
fun RatingStarRow(rating: Int, onRatingChange: (Int) -> Unit) {
    Row(modifier = Modifier.padding(16.dp)) {
        // With rating 3, stars 1 to 3 are filled and 4 and 5 are hollow; tapping star 4 reports 4,
        // and the caller must redraw to show it.
        for (star in 1..5) {
            BasicText(
                text = if (star <= rating) "★" else "☆",
                style = TextStyle(fontSize = 32.sp),
                modifier = Modifier.padding(4.dp).clickable { onRatingChange(star) }
            )
        }
    }
}
