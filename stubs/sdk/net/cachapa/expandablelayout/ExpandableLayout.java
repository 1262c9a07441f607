// Stand-in for the expandablelayout UI library's ExpandableLayout: a FrameLayout that starts collapsed
// (hidden), shows its content on expand() and hides it on collapse(), telling the listener the new fraction.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }

    private float expansion;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expansion == 1f;
    }

    public void expand() {
        setExpansion(1f);
    }

    public void collapse() {
        setExpansion(0f);
    }

    /**
     * The fraction jumps straight to 0 or 1 here, while the library's expand() and collapse()
     * animate and report each fraction between.
     */
    private void setExpansion(float expansion) {
        this.expansion = expansion;
        setVisibility(expansion == 0f ? GONE : VISIBLE);
        if (listener != null) {
            listener.onExpansionUpdate(expansion);
        }
    }
}
