/*
 * The start command's host. Android itself can't run here, so this stands in for it under
 * Robolectric: it starts the backend stand-in, creates the application, launches the launcher
 * activity as a tap on the app's icon would, follows every activity the app starts, and prints
 * what each screen shows. Not part of the test run: `mvn -B -q test -Dtest=AppHost
 * -Dsurefire.failIfNoSpecifiedTests=false` runs it (see README).
 */
package com.brasazo.hd.premium;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void launch() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.buildActivity(movugreat.class).setup().get();
        while (activity != null) {
            Activity current = activity;
            TestBackend.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null || settled(current));
            show(current);
            Intent next = shadowOf(current).getNextStartedActivity();
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** A screen has settled once a list shows rows (else after ten seconds). */
    private static boolean settled(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getChildCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof Toolbar && view.isShown()) {
                System.out.println("toolbar: " + ((Toolbar) view).getTitle());
            } else if (view instanceof TabLayout) {
                TabLayout tabs = (TabLayout) view;
                StringBuilder line = new StringBuilder("tabs:");
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    line.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                            .append(i == tabs.getSelectedTabPosition() ? "]" : "");
                }
                System.out.println(line);
            } else if (view instanceof RecyclerView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                for (View row : views(view)) {
                    if (row.getId() == R.id.item_title) {
                        System.out.println("  - " + ((TextView) row).getText());
                    }
                }
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                for (View view : views(dialog.getWindow().getDecorView())) {
                    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                        System.out.println("  " + ((TextView) view).getText());
                    }
                }
            }
        }
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    all.add(group.getChildAt(j));
                }
            }
        }
        return all;
    }
}
