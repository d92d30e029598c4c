package app.model;

import android.view.View;

/** Shows and hides the rows of a floating sort menu, and turns its add button. */
public class ViewAnimator {
    private static final long DURATION = 200;

    /** Hides a menu row before the menu is first opened. */
    public static void init(View view) {
        view.setVisibility(View.GONE);
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(view.getHeight());
        view.animate().setDuration(DURATION).translationY(0).alpha(1f).setListener(null).start();
    }

    public static void hide(View view) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setTranslationY(view.getHeight());
        view.setVisibility(View.GONE);
    }

    /** Turns the add button 45 degrees while the menu is open, back to 0 when it closes. */
    public static boolean rotate(View view, boolean open) {
        view.animate().setDuration(DURATION).rotation(open ? 45f : 0f).start();
        return open;
    }
}
