package com.ixnerex.shopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.keyframes.KeyframesDrawable;
import com.facebook.keyframes.KeyframesDrawableBuilder;
import com.facebook.keyframes.deserializers.KFImageDeserializer;
import com.facebook.keyframes.model.KFImage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Each start and stop method does nothing until initAnimation has built a drawable.
 */
public class AnimatedImageView extends ImageView {

    private KeyframesDrawable kfDrawable;

    private KFImage kfImage;

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inicializa la animación a partir del archivo de assets indicado por animationResName.
     */
    public void initAnimation(String animationResName) {
        InputStream inputStream = null;
        try {
            inputStream = getContext().getAssets().open(animationResName);

            //Se encarga de preparar el modelo de la imagen en base al json del archivo
            kfImage = KFImageDeserializer.deserialize(inputStream);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (kfImage != null) {
            //Se crea el KeyframeDrawable usando el modelo que se acaba de crear mas arriba
            kfDrawable = new KeyframesDrawableBuilder()
                    .withImage(kfImage)
                    .withMaxFrameRate(60)
                    .withExperimentalFeatures()
                    .build();

            //Seteo el layer de software
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            //Seteo el drawable en el image view
            setImageDrawable(kfDrawable);

            //Me aseguro de que el drawable este en el primer frame si esta estatico
            kfDrawable.setFrameProgress(0f);
        }
    }

    public void resetAnimation() {
        // Builds a new drawable from the same kfImage, so playback starts over from frame 0. This
        // runs only after a successful initAnimation.
        if (kfDrawable != null) {
            this.kfDrawable = new KeyframesDrawableBuilder()
                    .withImage(kfImage)
                    .withMaxFrameRate(60)
                    .withExperimentalFeatures()
                    .build();

            //Seteo el drawable en el image view
            this.setImageDrawable(kfDrawable);

            //Me aseguro de que el drawable este en el primer frame si esta estatico
            kfDrawable.setFrameProgress(0f);
        }
    }

    public void startAnimationLoop() {
        if (kfDrawable != null) {
            kfDrawable.startAnimation();
        }
    }

    public void startAnimationOnce() {
        if (kfDrawable != null) {
            // Starts playback and asks it to stop when the current loop ends, so it plays one
            // loop.
            kfDrawable.startAnimation();
            kfDrawable.stopAnimationAtLoopEnd();
        }
    }

    public void stopAnimationAtLoopEnd() {
        if (kfDrawable != null) {
            kfDrawable.stopAnimationAtLoopEnd();
        }
    }

    public void stopAnimation() {
        if (kfDrawable != null) {
            kfDrawable.stopAnimation();
        }
    }
}
