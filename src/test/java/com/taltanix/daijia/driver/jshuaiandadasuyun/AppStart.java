/*
 * Drives the app from its launch screen through a comma-separated list of steps read from the
 * steps system property, printing each screen it lands on and saving a screenshot of it. start
 * brings the backend up, launches, and then for each step acts on a view of the current screen and
 * waits up to three seconds for a new activity. It keeps a stack of screens: a started activity is
 * pushed, and finishing ones are popped down to the first live screen. After every step, locate
 * feeds the current position to the location service, which is started once and remembered in
 * locating, and show dumps the screen. The backend is always stopped in finally, even when a step
 * throws.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import backend.Backend;

/**
 * The app's start (README): launches MainActivity as the launcher does, with the backend stand-in running,
 * then follows -Dsteps="type:view_id=text,click:view_id,item:list_id=position,dialog:positive|negative,slide:view_id,
 * push:new_order=id,push:new_notice,...,fix:lat/lng" and prints each screen it reaches with its visible text, saving a screenshot of each
 * under target/screens/. A screen that closes leaves the driver on the one beneath it. It does the phone's part for location:
 * it runs the location service the app starts, and the phone's GPS gives a fix after each step from the launch on, at
 * -Dfix=lat,lng (a point in the seeded city unless given) until a step fix:lat/lng moves the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** Where the phone is. */
    private double[] at;
    /** The location service runs: started again, a running service is not created anew. */
    private boolean locating;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        try {
            // The fix property is latitude,longitude. A value without a comma makes fix[1] throw
            // before any screen is launched.
            String[] fix = System.getProperty("fix", "30.657,104.066").split(",");
            at = new double[] {Double.parseDouble(fix[0]), Double.parseDouble(fix[1])};
            // The top of this stack is the screen now in front. Only started activities are
            // pushed, and only finishing ones are popped.
            Deque<Activity> screens = new ArrayDeque<>();
            Activity screen = launch();
            screens.push(screen);
            // locate runs before the first show, so screen 0 is printed after the location service
            // has had its first fix.
            locate();
            show(screen, 0);
            String steps = System.getProperty("steps", "");
            int n = 0;
            // An empty property runs no step and prints only screen 0. "".split(",") would give
            // one empty step, which would then fail at the colon split, hence the explicit empty
            // array.
            for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
                // Each step is kind:rest, and rest is split once on '='. For example, item:list=3
                // gives kv = [list, 3], and dialog:positive gives kv = [positive]. A step without
                // a colon throws here.
                String[] kv = step.split(":", 2)[1].split("=", 2);
                // The view is looked up for every step kind, by resource name in the app's
                // package. For push, dialog and fix steps the name is not a view id, and the
                // result goes unused.
                View view = screen.findViewById(screen.getResources().getIdentifier(kv[0], "id", screen.getPackageName()));
                if (step.startsWith("push:")) {
                    // new_order carries an order id that the backend turns into a message. Any
                    // other push name is handed to backend.message unchanged.
                    push(kv[0].equals("new_order") ? backend.newOrderMessage(Long.parseLong(kv[1])) : backend.message(kv[0]));
                } else if (step.startsWith("type:")) {
                    ((TextView) view).setText(kv[1]);
                } else if (step.startsWith("item:")) {
                    // The target row may be off screen. Scrolling is followed by measuring and
                    // laying out the list again at its own size, so that the row's holder exists
                    // before findViewHolderForAdapterPosition looks it up.
                    RecyclerView list = (RecyclerView) view;
                    list.scrollToPosition(Integer.parseInt(kv[1]));
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    list.findViewHolderForAdapterPosition(Integer.parseInt(kv[1])).itemView.performClick();
                } else if (step.startsWith("dialog:")) {
                    // This step acts on the most recent dialog. The support and framework
                    // AlertDialog classes each have their own getButton, so the cast is chosen by
                    // class, and any word other than positive means the negative button.
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    int button = kv[0].equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
                    (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                            : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
                } else if (step.startsWith("slide:")) {
                    slide(view);
                } else if (step.startsWith("fix:")) {
                    // A fix step writes lat/lng with a slash because commas separate steps. The
                    // new position takes effect at this step's locate and holds for all later
                    // ones.
                    String[] latLng = kv[0].split("/");
                    at = new double[] {Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])};
                } else {
                    // click:view_id and any unknown kind fall through to here and click the view.
                    view.performClick();
                }
                long until = System.currentTimeMillis() + 3000;
                // peekNextStartedActivity leaves the intent queued, so the next line can take it.
                // If no activity is started, the step costs the full three seconds.
                idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null || System.currentTimeMillis() > until);
                Intent next = shadowOf(app()).getNextStartedActivity();
                // Only an intent naming its component opens a screen. One without a component is
                // taken off the queue, and the step stays on the same screen without checking
                // whether it closed.
                if (next != null && next.getComponent() != null) {
                    screens.push(open(next));
                } else if (screens.peek().isFinishing()) {
                    // the screen closed: the driver is back on the one beneath it
                    while (screens.size() > 1 && screens.peek().isFinishing()) {
                        // Several screens may finish in one step. All of them go, except that the
                        // bottom screen is kept even when finishing, so peek never returns null.
                        screens.pop();
                    }
                    returnTo(screens.peek());
                }
                // The fix is given after the step and before the one second of idling, so the
                // printed screen has had time to react to both.
                locate();
                long loaded = System.currentTimeMillis() + 1000;
                idleUntil(() -> System.currentTimeMillis() > loaded);
                screen = screens.peek();
                // The launch screen is 0 and steps count from 1. The number also prefixes the
                // screenshot's file name.
                show(screen, ++n);
            }
        } finally {
            backend.stop();
        }
    }

    /** The phone's GPS: it has where the phone is after each step from the launch on; the first start of the app's location service creates it. */
    private void locate() {
        if (!locating) {
            // The result is kept only once it is true. Until then, every step tries to start the
            // service again.
            locating = runLocService();
        }
        // The fix is given on every call, whether or not the service has started.
        fix(at[0], at[1]);
    }

    private static void show(Activity screen, int n) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already been dismissed, hence the isShowing
        // check before its text is added.
        if (dialog != null && dialog.isShowing()) {
            text.append("DIALOG:\n");
            collect(dialog.getWindow().getDecorView(), text);
        }
        System.out.println("SCREEN " + n + ": " + screen.getClass().getSimpleName() + "\n" + text
                + (toast() != null ? "TOAST: " + toast() + "\n" : ""));
        // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width or
        // height, so the screen must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first, in child order. A view that is not VISIBLE is skipped together
     * with all its children. Each TextView with text gives one indented line; EditTexts and
     * Buttons are TextViews too, so typed text and button labels are included. A password field
     * prints asterisks instead of its text.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean hidden = ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
            text.append("  ").append(hidden ? "******" : ((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
