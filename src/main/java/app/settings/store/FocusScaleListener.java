package app.settings.store;

import android.view.View;

/** Zooms the view by the given scale while it has focus. */
public class FocusScaleListener implements View.OnFocusChangeListener {
    private final View view;
    private final float scale;

    public FocusScaleListener(View view, float scale) {
        this.view = view;
        this.scale = scale;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float to = hasFocus ? scale : 1f;
        view.animate().scaleX(to).scaleY(to).setDuration(150).start();
    }
}
