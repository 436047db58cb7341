package com.dalvanix.sleep.relax.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages cross-fade in place instead of sliding: a page is opaque when centred and transparent one
 * page away.
 */
public class FadingTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
