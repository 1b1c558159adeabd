/*
 * Forwards the onClick hook inherited from ScalingImageButton to an optional listener set after
 * construction, so callers can attach click behavior without subclassing.
 */
package com.fenbelia.constantinople.scene2d.general;

public class ScalingImageButtonWithListener extends ScalingImageButton {

    private OnClickListener listener;

    public ScalingImageButtonWithListener(String imageName, float x, float y, float w, float h) {
        super(imageName, x, y, w, h);
    }

    @Override
    protected void onClick() {
        // A click before setListener is called, or after it is given null, does nothing.
        if (listener != null) {
            listener.onClick();
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
