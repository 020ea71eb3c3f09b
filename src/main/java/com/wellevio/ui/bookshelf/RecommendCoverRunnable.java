/*
 * Chooses three different indices from 0 to 8 into the activity's coverUrls and loads each chosen
 * cover into one of three NetworkImageViews through the activity's image loader. Each view gets
 * the default cover drawable as its placeholder and error image. The URL comes from the part of
 * the entry before its last '/', passed to buildCoverUrl.
 */
package com.wellevio.ui.bookshelf;

import com.fenbelix.reader.R;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.Random;

final class RecommendCoverRunnable implements Runnable {
    final OnlineReadingActivity.recomendBook recommend;

    RecommendCoverRunnable(OnlineReadingActivity.recomendBook recommend) {
        this.recommend = recommend;
    }

    @Override
    public final void run() {
        // pick three distinct cover indices
        int[] indices = new int[3];
        // The fixed seed 10 makes the sequence the same on every run, so the same three covers are
        // chosen each time.
        Random random = new Random(10L);
        // nextInt(9) gives 0 to 8, so coverUrls needs at least as many entries as the largest
        // index drawn plus one; nine entries cover any draw.
        indices[0] = random.nextInt(9);

        do {
            indices[1] = random.nextInt(9);
        } while (indices[1] == indices[0]);

        // The third draw repeats until it differs from both earlier indices; with nine values, the
        // loops end.
        do {
            indices[2] = random.nextInt(9);
        } while (indices[2] == indices[0] || indices[2] == indices[1]);

        String cover = (String) this.recommend.activity.coverUrls.get(indices[0]);
        // The placeholder and error images are set before setImageUrl, so they show while loading
        // and on failure.
        this.recommend.firstCover.setErrorImageResId(R.drawable.boyi_ic_cover_default);
        this.recommend.firstCover.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
        NetworkImageView view = this.recommend.firstCover;
        OnlineReadingActivity activity = this.recommend.activity;
        // Example: "a/b/c.jpg" passes "a/b" to buildCoverUrl; an entry with no '/' makes
        // substring(0, -1) throw.
        String url = OnlineReadingActivity.buildCoverUrl(cover.substring(0, cover.lastIndexOf("/")));
        ImageLoader imageLoader = this.recommend.activity.imageLoader;
        view.setImageUrl(url, imageLoader);
        cover = (String) this.recommend.activity.coverUrls.get(indices[1]);
        cover.substring(cover.lastIndexOf("/") + 1);
        this.recommend.secondCover.setErrorImageResId(R.drawable.boyi_ic_cover_default);
        this.recommend.secondCover.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
        view = this.recommend.secondCover;
        activity = this.recommend.activity;
        url = OnlineReadingActivity.buildCoverUrl(cover.substring(0, cover.lastIndexOf("/")));
        imageLoader = this.recommend.activity.imageLoader;
        view.setImageUrl(url, imageLoader);
        cover = (String) this.recommend.activity.coverUrls.get(indices[2]);
        cover.substring(cover.lastIndexOf("/") + 1);
        this.recommend.thirdCover.setErrorImageResId(R.drawable.boyi_ic_cover_default);
        this.recommend.thirdCover.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
        view = this.recommend.thirdCover;
        activity = this.recommend.activity;
        url = OnlineReadingActivity.buildCoverUrl(cover.substring(0, cover.lastIndexOf("/")));
        imageLoader = this.recommend.activity.imageLoader;
        view.setImageUrl(url, imageLoader);
    }
}
