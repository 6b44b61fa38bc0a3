package com.mivorio.dev732067.app812096;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(final GlideBuilder builder) {
        // Decodes prefer ARGB_8888, four bytes per pixel: a 1000x1000 image takes about 4 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
