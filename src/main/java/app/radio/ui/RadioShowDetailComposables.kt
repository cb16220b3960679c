/*
 * Draws the header of a radio show's detail screen: a dimmed header image with the show's logo
 * card, name, caption and collapsible description laid over it. HeaderSectionRadioShowDetail fills
 * this layout from a RadioShowDetail, while FakeHeaderSectionRadioShowDetail repeats the same
 * shape with placeholder modifiers and filler text as a loading skeleton. Both use ExpandText for
 * the description, which keeps its own expanded flag. The two layouts use different offsets and
 * heights, so a change to one does not carry over to the other.
 */
package app.radio.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.ManagedAsyncImage
import placeholder.isTablet
import placeholder.placeholder
import app.theme.AppColors
import app.theme.AppTypography
import placeholder.AsyncImage
import coil.request.ImageRequest
import fr.zenrevan.nrj.R
import fr.zenrevan.nrj.ui.kit.common.ExpandableText
import fr.zenrevan.nrjnetwork.model.RadioShowDetail

/**
 * Collapsed text is cut to 6 lines and the whole block toggles on tap, with animateContentSize
 * animating the height change between the two states.
 */
@Composable
// Some callers name the text [text], others [desc].
fun ExpandText(desc: String = "", modifier: Modifier = Modifier, text: String = desc) {
    // rememberSaveable keeps the expanded flag across configuration changes and recreation, and
    // each ExpandText call site holds its own independent flag.
    var expanded by rememberSaveable { mutableStateOf(false) }
    ExpandableText(
        expanded,
        text,
        modifier
            .animateContentSize()
            .clickable { expanded = !expanded },
        {
            // Toggle label follows the flag, so it reads "Voir +" while collapsed and "Réduire"
            // while expanded.
            Text(
                text = if (expanded) "Réduire" else "Voir +",
                style = AppTypography.body,
                color = AppColors.textSecondary,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
            )
        },
        {},
        AppColors.textSecondary,
        maxLines = 6,
        style = AppTypography.body
    )
}

// Skeleton of the header, drawn with placeholders
@Composable
fun FakeHeaderSectionRadioShowDetail() {
    // Shared by the outer Box so the skeleton spans the full width and takes the height of its
    // tallest child.
    val fullWidthModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
    Box(
        modifier = fullWidthModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The request has no data to load, so only the splash drawable is shown, shimmed by
        // placeholder(true) and dimmed to 40% alpha.
        AsyncImage(
            contentScale = ContentScale.FillBounds,
            model = ImageRequest.Builder(LocalContext.current)
                .crossfade(true)
                .placeholder(R.drawable.background_splashscreen)
                .build(),
            contentDescription = "",
            placeholder = painterResource(R.drawable.background_splashscreen),
            error = painterResource(R.drawable.background_splashscreen),
            modifier = Modifier
                .placeholder(true)
                .fillMaxWidth()
                .height(300.dp),
            alpha = 0.4F,
        )
        // The 130dp top offset puts the 144dp card over the 300dp image, so the card's bottom
        // lands at 274dp, inside the image.
        Row(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 130.dp,
                )
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.Top
        ) {
            // Empty card of the same 96x144dp size as the real logo card, so the skeleton and
            // loaded layouts line up.
            Card(
                modifier = Modifier
                    .size(96.dp, 144.dp)
                    .placeholder(true),
                shape = RoundedCornerShape(5.dp),
                elevation = 5.dp,
                content = {

                }
            )

            Spacer(modifier = Modifier.width(16.dp))

            Column(
                modifier = Modifier
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.Start
            ) {
                // Fixed words only give the placeholders a text-sized shape; the text itself is
                // hidden under the placeholder.
                Text(
                    text = "Titre",
                    fontSize = 20.sp,
                    color = AppColors.textPrimary,
                    fontFamily = AppTypography.titleFontFamily,
                    style = AppTypography.title,
                    modifier = Modifier.placeholder(true)
                )

                Text(
                    text = "Description",
                    fontSize = 11.sp,
                    fontFamily = AppTypography.bodyFontFamily,
                    color = AppColors.textSecondary,
                    style = AppTypography.body,
                    modifier = Modifier.placeholder(true)
                )
                // The long filler string only gives the placeholder width and several lines of
                // height at 250dp wide.
                ExpandText(
                    desc = "beaoucppde debalablalabadjeljdekdlendklendleldknelkndeldnlendlendklneldneldnenle",
                    modifier = Modifier
                        .width(250.dp)
                        .placeholder(true)
                )
            }
        }
    }
}

@Composable
fun HeaderSectionRadioShowDetail(radioShowDetail: RadioShowDetail, modifier: Modifier = Modifier) {
    isTablet()
    // The 80% background tint sits behind the image, which itself is drawn at 40% alpha, so the
    // header stays dark whatever the picture.
    Box(
        modifier = modifier
            .background(
                AppColors.background.copy(0.8f)
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first so the Row below is stacked on top of it inside the Box.
        ManagedAsyncImage(
            modifier = modifier
                .fillMaxWidth()
                .drawWithCache {
                    // drawWithCache builds this brush only when the draw size changes, not on
                    // every frame.
                    val gradient = Brush.verticalGradient(listOf(Color.Transparent, AppColors.background))
                    // Image is drawn first and the gradient over it, so the picture fades from
                    // fully visible at the top to the background color at its bottom edge.
                    onDrawWithContent {
                        drawContent()
                        drawRect(gradient)
                    }
                }
                .height(270.dp),
            url = radioShowDetail.headerImage,
            contentDescription = radioShowDetail.name,
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.background_splashscreen),
            error = painterResource(R.drawable.background_splashscreen),
            alpha = 0.4f
        )

        // With a 100dp top offset the 144dp card ends at 244dp, within the 270dp image.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 100.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.Top
        ) {
            Card(
                modifier = Modifier
                    .size(96.dp, 144.dp),
                shape = RoundedCornerShape(5.dp),
                elevation = 5.dp,
                content = {
                    AsyncImage(
                        model = radioShowDetail.logo,
                        contentDescription = radioShowDetail.name
                    )
                }
            )

            Spacer(modifier = Modifier.width(16.dp))

            // Centered against the card, so a short text column sits in the middle of the logo's
            // height rather than at its top.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = radioShowDetail.name,
                    color = AppColors.textPrimary,
                    style = AppTypography.headline
                )

                // The spacer is inside the check, so a null or empty caption leaves no 5dp gap.
                if (!radioShowDetail.caption.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(5.dp))
                    Text(
                        text = "${radioShowDetail.caption ?: ""}",
                        color = AppColors.textSecondary,
                        style = AppTypography.body
                    )
                }

                // Same rule for the description: nothing, not even the 20dp spacer, is drawn when
                // it is null or empty.
                if (!radioShowDetail.description.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(20.dp))

                    ExpandText(
                        desc = radioShowDetail.description ?: "",
                        modifier = Modifier
                            .width(300.dp)
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
}
