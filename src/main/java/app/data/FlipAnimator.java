package app.data;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

// Card flip between a row's two faces; showFront true turns the back face (selected) in.
public class FlipAnimator {

    public static void flip(Context context, View back, View front, boolean showFront) {
        View in = showFront ? back : front;
        View out = showFront ? front : back;
        out.setVisibility(View.GONE);
        out.setRotationY(0f);
        in.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(in, View.ROTATION_Y, -90f, 0f);
        animator.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.start();
    }
}
