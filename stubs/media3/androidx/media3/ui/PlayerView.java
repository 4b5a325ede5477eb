// Stand-in for androidx.media3.ui.PlayerView (no reachable registry serves media3). No video is
// rendered here: the view is a FrameLayout whose background is the shutter colour, and it keeps
// the player it is given.
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private Player player;
    private boolean useController = true;

    public PlayerView(Context context) {
        super(context);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setShutterBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
