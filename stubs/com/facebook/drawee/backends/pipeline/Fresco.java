// Stand-in for Fresco's entry point: only its image pipeline is used.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {
    private static final ImagePipeline imagePipeline = new ImagePipeline();

    /**
     * Unlike Fresco, this needs no initialize call first.
     */
    public static ImagePipeline getImagePipeline() {
        return imagePipeline;
    }
}
