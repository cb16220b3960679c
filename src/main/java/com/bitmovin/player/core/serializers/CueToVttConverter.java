/*
 * Converts a subtitle Cue into WebVTT-style VttProperties. buildVttProperties reads each cue
 * setting and passes the enum values through four small mappers, each of which falls back to a
 * default for null or unmatched input.
 */
package com.bitmovin.player.core.serializers;

import android.text.Layout;

import com.bitmovin.player.api.media.subtitle.Cue;
import com.bitmovin.player.media.subtitle.vtt.VttAlign;
import com.bitmovin.player.media.subtitle.vtt.VttLine;
import com.bitmovin.player.media.subtitle.vtt.VttLineAlign;
import com.bitmovin.player.media.subtitle.vtt.VttPosition;
import com.bitmovin.player.media.subtitle.vtt.VttPositionAlign;
import com.bitmovin.player.media.subtitle.vtt.VttProperties;
import com.bitmovin.player.media.subtitle.vtt.VttVertical;

public abstract class CueToVttConverter {
    public static final VttProperties toVttProperties(Cue cue) {
        return buildVttProperties(cue);
    }

    private static final VttProperties buildVttProperties(Cue cue) {
        // The value -3.4028235E38f, the negative of Float.MAX_VALUE, marks an unset setting: an
        // unset line becomes Auto, an unset size 100 and an unset position Auto. A LineTypeNumber
        // line keeps its raw number and sets the boolean argument to true. Any other line type is
        // scaled to percent, so a line of 0.9 gives LineValue(90.0), and a size of 0.8 gives 80.0.
        // Line alignment follows the line anchor only for fraction lines and is Start otherwise.
        return new VttProperties(toVertical(cue.getVerticalType()), cue.getLine() == -3.4028235E38f ? VttLine.Auto.INSTANCE : cue.getLineType() == Cue.LineType.LineTypeNumber ? new VttLine.LineValue(cue.getLine()) : new VttLine.LineValue(cue.getLine() * 100), cue.getLineType() == Cue.LineType.LineTypeFraction ? toLineAlign(cue.getLineAnchor()) : VttLineAlign.Start, cue.getLineType() == Cue.LineType.LineTypeNumber, cue.getSize() == -3.4028235E38f ? 100.0f : cue.getSize() * 100, toTextAlign(cue.getTextAlignment()), cue.getFractionalPosition() == -3.4028235E38f ? VttPosition.Auto.INSTANCE : new VttPosition.PositionValue(cue.getFractionalPosition() * 100), toPositionAlign(cue.getPositionAnchor()));
    }

    private static final VttLineAlign toLineAlign(Cue.AnchorType anchorType) {
        // End maps to End and Middle to Center; Start, null and any other anchor give Start.
        return anchorType == null ? VttLineAlign.Start : anchorType == Cue.AnchorType.AnchorTypeEnd ? VttLineAlign.End : anchorType == Cue.AnchorType.AnchorTypeMiddle ? VttLineAlign.Center : VttLineAlign.Start;
    }

    private static final VttVertical toVertical(Cue.VerticalType verticalType) {
        // Only the two explicit vertical types carry over; null or any other type gives Unset.
        return verticalType == null ? VttVertical.Unset : verticalType == Cue.VerticalType.VerticalTypeLeftToRight ? VttVertical.LeftToRight : verticalType == Cue.VerticalType.VerticalTypeRightToLeft ? VttVertical.RightToLeft : VttVertical.Unset;
    }

    private static final VttAlign toTextAlign(Layout.Alignment alignment) {
        // ALIGN_NORMAL becomes Start and ALIGN_OPPOSITE End; ALIGN_CENTER and null both give
        // Center.
        return alignment == null ? VttAlign.Center : alignment == Layout.Alignment.ALIGN_NORMAL ? VttAlign.Start : alignment == Layout.Alignment.ALIGN_OPPOSITE ? VttAlign.End : VttAlign.Center;
    }

    private static final VttPositionAlign toPositionAlign(Cue.AnchorType anchorType) {
        // Anchors map to line-relative sides: Start to LineLeft, End to LineRight and Middle to
        // Center, while null or anything else gives Auto.
        return anchorType == null ? VttPositionAlign.Auto : anchorType == Cue.AnchorType.AnchorTypeStart ? VttPositionAlign.LineLeft : anchorType == Cue.AnchorType.AnchorTypeEnd ? VttPositionAlign.LineRight : anchorType == Cue.AnchorType.AnchorTypeMiddle ? VttPositionAlign.Center : VttPositionAlign.Auto;
    }
}
