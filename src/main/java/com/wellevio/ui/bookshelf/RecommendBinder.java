/*
 * Fills the three recommendation slots from activity.recommendList: it chooses three indexes into
 * the list, parses each chosen entry into title, author and cover path, loads the covers through
 * the activity's image loader and wires cover clicks to OpenFirstRecommendListener,
 * OpenSecondRecommendListener and OpenThirdRecommendListener. Index choice depends on list size:
 * an empty list hides the panel, fewer than six entries draws from the whole list, and six or more
 * first removes the previously shown entries. The chosen indexes stay in
 * activity.recommendIndexes, where the click listeners and the next run read them.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.wellevio.util.DebugLog;

import java.util.Arrays;
import java.util.Random;

final class RecommendBinder implements Runnable {
    final RecommendLoader loader;
    /**
     * Title, author and status labels of the three slots, in slot order, handed over unchanged
     * from RecommendLoader.
     */
    private final TextView firstTitleView;
    private final TextView firstAuthorView;
    private final TextView secondTitleView;
    private final TextView secondAuthorView;
    private final TextView thirdTitleView;
    private final TextView thirdAuthorView;
    private final TextView firstStatusView;
    private final TextView secondStatusView;
    private final TextView thirdStatusView;

    RecommendBinder(RecommendLoader loader, TextView firstTitleView, TextView firstAuthorView, TextView secondTitleView, TextView secondAuthorView, TextView thirdTitleView, TextView thirdAuthorView, TextView firstStatusView, TextView secondStatusView, TextView thirdStatusView) {
        this.loader = loader;
        this.firstTitleView = firstTitleView;
        this.firstAuthorView = firstAuthorView;
        this.secondTitleView = secondTitleView;
        this.secondAuthorView = secondAuthorView;
        this.thirdTitleView = thirdTitleView;
        this.thirdAuthorView = thirdAuthorView;
        this.firstStatusView = firstStatusView;
        this.secondStatusView = secondStatusView;
        this.thirdStatusView = thirdStatusView;
    }

    @Override
    public final void run() {
        // An empty list hides the panel and its header, shows a long toast and skips index
        // selection, which would otherwise call nextInt(0) and throw.
        if (loader.activity.recommendList.size() == 0) {
            loader.activity.recommendPanel.setVisibility(View.GONE);
            loader.activity.recommendHeader.setVisibility(View.GONE);
            loader.activity.showToast(
                    "网络不给力啊亲，请检查网络状态",
                    Toast.LENGTH_LONG
            );
            return;
        }

        // With fewer than six entries, indices are drawn straight from recommendList.
        if (loader.activity.recommendList.size() < 6) {
            Random random = new Random();
            // The index array is created once and then reused; the six-or-more branch reads the
            // previous picks from it.
            if (loader.activity.recommendIndexes == null) {
                loader.activity.recommendIndexes = new int[3];
            }
            loader.activity.recommendIndexes[0] = random
                    .nextInt(loader.activity.recommendList.size());
            // Above three entries the retry loops for distinct indices end.
            if (loader.activity.recommendList.size() > 3) {
                // Redraws until the slots differ; with 4 entries and slot 0 at 2, slot 1 repeats
                // until it is not 2 and slot 2 until it is neither.
                do {
                    loader.activity.recommendIndexes[1] = random
                            .nextInt(loader.activity.recommendList.size());
                } while (loader.activity.recommendIndexes[1] == loader.activity.recommendIndexes[0]);
                do {
                    loader.activity.recommendIndexes[2] = random
                            .nextInt(loader.activity.recommendList.size());
                } while (loader.activity.recommendIndexes[2] == loader.activity.recommendIndexes[0]
                        || loader.activity.recommendIndexes[2] == loader.activity.recommendIndexes[1]);
            } else {
                // Three or fewer entries use the fixed slots 0, 1 and 2 (the last entry where the
                // list is shorter), replacing the random pick.
                loader.activity.recommendIndexes[0] = 0;
                // With 2 entries the slots become 0, 1, 1; with a single entry all three show
                // entry 0.
                loader.activity.recommendIndexes[1] = Math.min(1, loader.activity.recommendList.size() - 1);
                loader.activity.recommendIndexes[2] = Math.min(2, loader.activity.recommendList.size() - 1);
            }

        } else {
            // This assigns the same list object, so the removals below also shrink recommendList,
            // which the parsing further down reads.
            loader.activity.remainingRecommends = loader.activity.recommendList;
            if (loader.activity.recommendIndexes == null) {
                loader.activity.recommendIndexes = new int[3];
            } else {
                // The books shown last time are removed by index, highest first.
                Arrays.sort(loader.activity.recommendIndexes);
                // Walking the sorted picks from the end removes higher positions before lower
                // ones, so no removal shifts one still to go: picks {5,1,3} on 8 entries remove 5,
                // 3 and 1 and leave 5. The int argument selects the by-position remove overload.
                for (int i = loader.activity.recommendIndexes.length - 1; i >= 0; i--) {
                    DebugLog.e("移除", loader.activity.recommendIndexes[i] + "");
                    loader.activity.remainingRecommends.remove(loader.activity.recommendIndexes[i]);
                }
            }

            Random random = new Random();
            // Three removals from six or more entries leave at least three, so the fixed 0, 1 and
            // 2 in the else branch stay in range.
            loader.activity.recommendIndexes[0] = random
                    .nextInt(loader.activity.remainingRecommends.size());
            if (loader.activity.remainingRecommends.size() > 3) {
                do {
                    loader.activity.recommendIndexes[1] = random
                            .nextInt(loader.activity.remainingRecommends.size());
                } while (loader.activity.recommendIndexes[1] == loader.activity.recommendIndexes[0]);
                do {
                    loader.activity.recommendIndexes[2] = random
                            .nextInt(loader.activity.remainingRecommends.size());
                } while (loader.activity.recommendIndexes[2] == loader.activity.recommendIndexes[0]
                        || loader.activity.recommendIndexes[2] == loader.activity.recommendIndexes[1]);
            } else {
                loader.activity.recommendIndexes[0] = 0;
                loader.activity.recommendIndexes[1] = 1;
                loader.activity.recommendIndexes[2] = 2;
            }
        }

        // Entries read as <cover path>/<bid>?<title>!<author>
        String item1 = loader.activity.recommendList.get(loader.activity.recommendIndexes[0]);
        // For "covers/42?Name!Writer" the title is "Name" (after the last "?", before the last
        // "!"), the author "Writer", and getPath receives "covers".
        firstTitleView.setText(item1.substring(item1
                .lastIndexOf("?") + 1, item1
                .lastIndexOf("!")));
        firstAuthorView.setText(item1.substring(item1
                .lastIndexOf("!") + 1));
        // Error and default images are set before setImageUrl so the boyi_ic_cover_default cover
        // is in place when the load starts and if it fails.
        loader.activity.firstCover
                .setErrorImageResId(R.drawable.boyi_ic_cover_default);
        loader.activity.firstCover
                .setDefaultImageResId(R.drawable.boyi_ic_cover_default);
        loader.activity.firstCover.setImageUrl(
                OnlineReadingActivity.getPath(item1.substring(0,
                        item1.lastIndexOf("/"))), loader.activity.imageLoader);
        // Slots two and three repeat the same parsing and cover setup with their own picks.
        String item2 = loader.activity.recommendList.get(loader.activity.recommendIndexes[1]);

        secondTitleView.setText(item2.substring(item2
                .lastIndexOf("?") + 1, item2
                .lastIndexOf("!")));
        secondAuthorView.setText(item2.substring(item2
                .lastIndexOf("!") + 1));
        loader.activity.secondCover
                .setErrorImageResId(R.drawable.boyi_ic_cover_default);
        loader.activity.secondCover
                .setDefaultImageResId(R.drawable.boyi_ic_cover_default);
        loader.activity.secondCover.setImageUrl(
                OnlineReadingActivity.getPath(item2.substring(0,
                        item2.lastIndexOf("/"))), loader.activity.imageLoader);

        String item3 = loader.activity.recommendList.get(loader.activity.recommendIndexes[2]);

        thirdTitleView.setText(item3.substring(item3
                .lastIndexOf("?") + 1, item3
                .lastIndexOf("!")));
        thirdAuthorView.setText(item3.substring(item3
                .lastIndexOf("!") + 1));
        loader.activity.thirdCover
                .setErrorImageResId(R.drawable.boyi_ic_cover_default);
        loader.activity.thirdCover
                .setDefaultImageResId(R.drawable.boyi_ic_cover_default);
        loader.activity.thirdCover.setImageUrl(
                OnlineReadingActivity.getPath(item3.substring(0,
                        item3.lastIndexOf("/"))), loader.activity.imageLoader);
        // All three status labels get the same fixed text.
        firstStatusView.setText("在看");
        secondStatusView.setText("在看");
        thirdStatusView.setText("在看");

        // Each listener reads recommendIndexes again when clicked, so a later run of this binder
        // changes which book a cover opens.
        loader.activity.secondCover.setOnClickListener(new OpenSecondRecommendListener(this));

        loader.activity.thirdCover.setOnClickListener(new OpenThirdRecommendListener(this));

        loader.activity.firstCover.setOnClickListener(new OpenFirstRecommendListener(this));
    }
}
