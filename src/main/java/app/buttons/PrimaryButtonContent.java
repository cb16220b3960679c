package app.buttons;

import androidx.compose.ui.Modifier;

import t0.f1_2;

/**
 * Restarts PrimaryButton with the arguments it captured.
 */
public final class PrimaryButtonContent implements dj.o_2 {
    public final Modifier modifier;

    public final String label;

    public final boolean enabled;

    public final long color;

    public final dj.a_2 onClick;

    public final int changedFlags;

    public final int defaultFlags;

    public PrimaryButtonContent(Modifier modifier, String label, boolean enabled, long color, dj.a_2 onClick, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.label = label;
        this.enabled = enabled;
        this.color = color;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        t0.u_2 composer = (t0.u_2) obj;
        ((Integer) obj2).intValue();
        // The low bit added to changedFlags makes the restarted call run; the integer argument is
        // ignored.
        PodcastPlayerKt.PrimaryButton_uDo3WH8(this.modifier, this.label, this.enabled, this.color, this.onClick, composer, f1_2.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Ni.Q.INSTANCE;
    }
}
