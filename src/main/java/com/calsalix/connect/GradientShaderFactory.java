/*
 * Builds a vertical five-stop linear gradient for a floating action button's shape; ShapeDrawable
 * asks for it again each time the shape is resized.
 */
package com.calsalix.connect;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    final FloatingActionButton button;
    final int startColor;
    final int endColor;
    final int color3;
    final int color4;
    final int color2;


    /**
     * The first color becomes the top stop and the fifth the bottom stop; the middle three keep
     * their order.
     */
    GradientShaderFactory(FloatingActionButton fab, int color1, int color2, int color3, int color4, int color5) {
        this.button = fab;
        this.startColor = color1;
        this.endColor = color5;
        this.color3 = color3;
        this.color4 = color4;
        this.color2 = color2;
    }

    @Override
    public Shader resize(int width, int height) {
        // The gradient runs down the horizontal centre. With height 200, color2 sits at y=40,
        // color3 at y=100 and color4 at y=160, and CLAMP repeats the end colors past the edges.
        return new LinearGradient(width / 2, 0, width / 2, height,
                new int[]{startColor, color2, color3, color4, endColor},
                new float[]{0, 0.2f, 0.5f, 0.8f, 1},
                Shader.TileMode.CLAMP);
    }
}
